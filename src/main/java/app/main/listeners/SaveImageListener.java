/*
 * Saves the framed image layout to the gallery when the save button is tapped. On Android M and
 * later, write permission is checked first. If it is missing, the listener shows a rationale
 * snackbar or requests the permission, and this tap saves nothing. Otherwise it rotates the
 * button, builds the layout's drawing cache and, 100 ms later on the same thread, reads the cache.
 * It then hands the bitmap to ImageSaver under a timestamped name and reports the result in a
 * toast.
 */
package app.main.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.ads.ImageSaver;

import com.mellavio.hdflowerphotoframe.MyApplication;
import com.mellavio.hdflowerphotoframe.R;
import com.mellavio.hdflowerphotoframe.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImageListener implements View.OnClickListener {
    public final MainActivity activity;

    public SaveImageListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Boolean DO_SAVE = true;
        // Below API 23 the permission is granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // do we have permission to write
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // if the user already denied
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // After an earlier refusal, a snackbar is shown instead of the system prompt.
                    // Both paths use request code 2002.
                    MyApplication.showPermissionSnackbar(activity, 2002);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2002);
                }
                DO_SAVE = false;
            }
        }
        if(!DO_SAVE){
            return;
        }
        v.startAnimation(activity.rotateAnimation);
        // The Handler is bound to the looper of the click's thread, so run executes on the UI
        // thread.
        final Handler handler = new Handler();
        activity.imageLayout.buildDrawingCache(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the first read gives no bitmap, the cache is rebuilt once and read again.
                    // On a second failure the user sees a toast, and finally still runs.
                    Bitmap b = activity.imageLayout.getDrawingCache(true);
                    if (b == null) {
                        activity.imageLayout.destroyDrawingCache();
                        activity.imageLayout.buildDrawingCache(true);
                        b = activity.imageLayout.getDrawingCache(true);
                        if (b == null) {
                            Toast.makeText(activity, "Unable to create bitmap from the layout: sorry", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The name is JPEG_, then the date as yyyyMMdd, an underscore, the time as
                    // HHmmss, and a trailing underscore.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";
                    ImageSaver.saveImage(activity, b, activity.getString(R.string.app_name), imageFileName);

                    Toast.makeText(activity, activity.getString(R.string.image_Saved_to_Gallery), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(activity, activity.getString(R.string.error_Saving_Image), Toast.LENGTH_SHORT).show();
                } finally {
                    // The cache is always rebuilt after a save attempt, so a fresh cache exists
                    // for the next save.
                    activity.imageLayout.destroyDrawingCache();
                    activity.imageLayout.buildDrawingCache(true);
                }
            }
        }, 100);
    }
}
