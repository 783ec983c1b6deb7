/*
 * Shows or hides the activity's right toolbar on each tap, with a rotate animation on the button.
 */
package app.main.listeners;

import android.view.View;

import com.mellavio.hdflowerphotoframe.activity.MainActivity;

public class ToolbarToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public ToolbarToggleListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v) {
        v.startAnimation(activity.rotateAnimation);
        boolean toolbarVisible =
                activity.rightToolbar.getVisibility()
                        == View.VISIBLE;
        // Only VISIBLE leads to hiding. INVISIBLE and GONE both become VISIBLE.
        activity.rightToolbar.setVisibility(toolbarVisible ? View.GONE : View.VISIBLE);

    }
}
