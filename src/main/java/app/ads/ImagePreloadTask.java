package app.ads;

import android.os.AsyncTask;
import android.os.Handler;

import app.data.PaletteData;

import c.e.a.g0;
import c.e.a.k;
import c.e.a.u;
import c.e.a.x;
import c.e.a.y;

import com.mellavio.hdflowerphotoframe.MyApplication;

public class ImagePreloadTask extends AsyncTask {

    /**
     * Frames run up to and including the table length; with 20 entries, frames 6 through 20 are
     * requested.
     */
    public int frameCount = PaletteData.table.length;

    public int startFrame = 6;

    @Override
    public Object doInBackground(Object[] objects) {

        // Warm the image cache with each remote frame
        for (int i = startFrame; i <= frameCount; i++) {
            String imageUrl = "https://frames.example/data/PhotoFrames/Studio/PhotoFrames/HDFlowerPhotoFrame/frame_" + i + ".png";
            u instance = u.f(MyApplication.getInstance());
            y creator = instance.d(imageUrl);
            long nanoTime = System.nanoTime();
            x.b_2 builder = creator.b;
            boolean hasPriority = false;
            // Requests whose builder has neither a nor b set are skipped without any fetch.
            if ((builder.a == null && builder.b == 0) ? false : true) {
                u.e currentPriority = builder.f;
                if (currentPriority != null) {
                    hasPriority = true;
                }
                // Use low priority unless one is already set
                if (!hasPriority) {
                    u.e priority = u.e.LOW;
                    if (currentPriority != null) {
                        throw new IllegalStateException("Priority already set.");
                    }
                    // LOW is applied only when no priority was chosen, so an existing one is kept.
                    builder.f = priority;
                }
                x request = creator.a(nanoTime);
                String key = g0.e(request, new StringBuilder());
                // A cache hit for the key sends nothing; it is logged only when n is on.
                if (creator.a.e(key) != null) {
                    if (creator.a.n) {
                        g0.i("Main", "completed", request.d(), "from " + u.d.MEMORY);
                    }
                } else {
                    k action = new k(creator.a, request, 0, 0, null, key, null);
                    Handler handler = creator.a.f_2.i;
                    handler.sendMessage(handler.obtainMessage(1, action));
                }
            }
        }
        return null;
    }
}
