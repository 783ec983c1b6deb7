package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * "Rate" button of the rating dialog: opens the app's store page and stops further asking.
 */
public class RateNowListener implements View.OnClickListener {
    public final Activity activity;
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;

    public RateNowListener(Activity activity, SharedPreferences.Editor editor, Dialog dialog) {
        this.activity = activity;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + AppInfo.packageName)));
        editor.putBoolean("dontshowagain", true);
        editor.commit();
        dialog.dismiss();
    }
}
