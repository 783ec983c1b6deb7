package app.main.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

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
