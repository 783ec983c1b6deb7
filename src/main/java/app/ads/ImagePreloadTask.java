package app.ads;

import android.os.AsyncTask;

import app.data.PaletteData;

import com.squareup.picasso.Picasso;

import com.mellavio.hdflowerphotoframe.MyApplication;

public class ImagePreloadTask extends AsyncTask {

    /**
     * Frames run up to and including the table length; with 50 entries, frames 6 through 50 are
     * requested.
     */
    public int frameCount = PaletteData.photoCells.length;

    public int startFrame = 6;

    @Override
    public Object doInBackground(Object[] objects) {

        // Warm the image cache with each remote frame
        for (int i = startFrame; i <= frameCount; i++) {
            String imageUrl = "https://frames.example/data/PhotoFrames/Studio/PhotoFrames/HDFlowerPhotoFrame/frame_" + i + ".png";
            Picasso.with(MyApplication.getInstance()).load(imageUrl).fetch();
        }
        return null;
    }
}
