package app.main.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.mellavio.hdflowerphotoframe.R;
import com.mellavio.hdflowerphotoframe.activity.MainActivity;

import java.io.ByteArrayOutputStream;

/**
 * Inserts the framed image into the media store
 * and offers it to other apps through a share chooser.
 */
public class ShareImageListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareImageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // setAnimation attaches the animation to the view without starting it.
        v.setAnimation(activity.alphaAnimation);
        activity.imageLayout.buildDrawingCache(true);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap bmp =
                activity.imageLayout.getDrawingCache(true);
        // A layout too large for the cache gives no bitmap: the user is told and nothing is stored.
        if (bmp == null) {
            Toast.makeText(activity, "Unable to create bitmap from the layout: sorry", Toast.LENGTH_SHORT).show();
            return;
        }
        // The copy is independent of the drawing cache, so destroying the cache later leaves it
        // intact. RGB_565 drops the alpha channel.
        bmp = bmp.copy(Bitmap.Config.RGB_565, true);
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
        // Every share adds a new image to the media store. insertImage returns the entry's URI as
        // a string.
        String path =
                MediaStore
                        .Images
                        .Media
                        .insertImage
                                (activity.getContentResolver(),
                                        bmp,
                                        activity.getString(R.string.app_name),
                                        activity.getString(R.string.beautiful_Frames));
        // insertImage returns null when the media store write fails, e.g. without storage access.
        if (path == null) {
            Toast.makeText(activity, activity.getString(R.string.error_Saving_Image), Toast.LENGTH_SHORT).show();
            activity.imageLayout.destroyDrawingCache();
            return;
        }
        Uri screenshotUri = Uri.parse(path);
        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        activity.startActivity(
                Intent
                        .createChooser
                        (share,
                        activity.getString(R.string.share_image_using)
                ));
        // The cache is destroyed only after the chooser has been started with the stored image.
        activity.imageLayout.destroyDrawingCache();
    }
}
