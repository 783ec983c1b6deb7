/*
 * On click, plays the activity's bounce animation on the tapped view and launches
 * FramesPickerActivity for a result.
 */
package app.main.listeners;

import android.content.Intent;
import android.view.View;

import com.mellavio.hdflowerphotoframe.activity.FramesPickerActivity;
import com.mellavio.hdflowerphotoframe.activity.MainActivity;

/**
 * Holds a reference to the activity
 */
public class OpenPickerListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenPickerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.bounceAnimation);
        // Request code 700 comes back with the picker's result in the activity's onActivityResult.
        activity.startActivityForResult(
                new Intent
                (activity, FramesPickerActivity.class),
                700);
    }
}
