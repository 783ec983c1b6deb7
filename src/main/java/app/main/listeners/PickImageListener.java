/*
 * On click, bounces the tapped view and opens the system picker for images in external storage.
 */
package app.main.listeners;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.mellavio.hdflowerphotoframe.activity.MainActivity;

public class PickImageListener implements View.OnClickListener{
    public final MainActivity activity;
    public PickImageListener(MainActivity activity)
    {
        this.activity = activity;
    }
    public void onClick(View v)
    {
        v.startAnimation(activity.bounceAnimation);
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chosen image comes back to onActivityResult under request code 1.
        activity.startActivityForResult(pickImageIntent, 1);
    }
}
