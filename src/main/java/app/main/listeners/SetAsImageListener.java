/*
 * Captures the framed layout as a bitmap and inserts it into the media store. It then opens a
 * chooser so another app can use the image, for example as a wallpaper or contact photo. Each exit
 * path that follows a failed media-store insert or a successful chooser launch destroys the
 * drawing cache.
 */
package app.main.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.mellavio.hdflowerphotoframe.R;
import com.mellavio.hdflowerphotoframe.activity.MainActivity;

public class SetAsImageListener
        implements View.OnClickListener {
    public final MainActivity activity;
    public SetAsImageListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        v.setAnimation(activity.alphaAnimation);
        // Building the cache just before reading it makes the captured bitmap reflect the current
        // layout.
        activity.imageLayout.buildDrawingCache(true);
        Bitmap b =
                activity.imageLayout.getDrawingCache(true);
        // A layout too large for the cache gives no bitmap: the user is told and nothing is stored.
        if (b == null) {
            Toast.makeText(activity, "Unable to create bitmap from the layout: sorry", Toast.LENGTH_SHORT).show();
            return;
        }
        // The copy is stored as RGB_565, using 16 bits per pixel instead of 32. This drops the
        // alpha channel.
        b = b.copy(Bitmap.Config.RGB_565, true);
        String path =
                MediaStore.Images.Media
                        .insertImage
                                (activity.getContentResolver(),
                                        b,
                                        activity.getString(R.string.app_name),
                                        activity.getString(R.string.beautiful_Frames));
        // insertImage returns null when the media store write fails, e.g. without storage access.
        if (path == null) {
            Toast.makeText(activity, activity.getString(R.string.error_Saving_Image), Toast.LENGTH_SHORT).show();
            activity.imageLayout.destroyDrawingCache();
            return;
        }
        // ACTION_ATTACH_DATA with an image URI offers apps that can attach the picture to
        // something.
        Intent aiIntent =
                new Intent(Intent.ACTION_ATTACH_DATA);
        aiIntent.setDataAndType(Uri.parse(path), "image/*");
        aiIntent.putExtra("jpg", "image/*");
        activity.startActivity(
                Intent.createChooser(
                        aiIntent,
                        activity.getString(R.string.set_Image_As)));
        // The cache is destroyed only after the chooser has been started with the stored URI.
        activity.imageLayout.destroyDrawingCache();
    }
}
