/*
 * On click, plays the alpha animation on the tapped view and starts TextActivity for a result.
 */
package app.main.listeners;

import android.content.Intent;
import android.view.View;

import com.mellavio.hdflowerphotoframe.activity.MainActivity;
import com.mellavio.hdflowerphotoframe.activity.TextActivity;

/**
 * holds a reference to the activity
 *
 */

public class OpenTextListener implements View.OnClickListener {
    public final MainActivity activity;
    public OpenTextListener(MainActivity activity){
        this.activity = activity;
    }
    public void onClick(View v) {
        v.startAnimation(activity.alphaAnimation);
        Intent intent = new Intent(activity, TextActivity.class);
        // Request code 3 marks the text screen's result when it returns to onActivityResult.
        activity.startActivityForResult(intent, 3);
    }
}
