/*
 * On click, bounces the tapped view and shows a themed alert with a WebView rendering the privacy
 * policy. The policy text is built from string resources. A Close button dismisses the alert.
 */
package app.main.listeners;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.mellavio.hdflowerphotoframe.R;
import com.mellavio.hdflowerphotoframe.activity.MainActivity;

/**
 * It displays the privacy policy in
 * a simple alert window.
 *
 */

public class ShowPrivacyPolicyListener implements View.OnClickListener{
    public final MainActivity activity;

    public ShowPrivacyPolicyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.bounceAnimation);
        AlertDialog.Builder builder = new AlertDialog.Builder
                (activity, R.style.AlertDialogTheme);
        builder.setTitle(
                activity.getString(R.string.privcy_policy));
        WebView wvp = new WebView(activity);
        String partA = activity.getString(R.string.privacy_a);
        String partB = activity.getString(R.string.privacy_b);
        String partC = activity.getString(R.string.privacy_c);
        // partD opens a paragraph that partF closes, so parts D, E and F share one paragraph.
        // Parts A to C get no added tags.
        String partD = "<p>" + activity.getString(R.string.privacy_d);
        String partE = activity.getString(R.string.privacy_e);
        String partF = activity.getString(R.string.privacy_f) + "</p>";
        String partG = "<p>" + activity.getString(R.string.privacy_g) + "</p>";
        String partH = "<p>" + activity.getString(R.string.privacy_h) + "</p>";
        String partI = "<p>" + activity.getString(R.string.privacy_i) + "</p>";
        String partJ = "<p>" + activity.getString(R.string.privacy_j) + "</p>";
        String partK = "<p>" + activity.getString(R.string.privacy_k) + "</p>";
        // The joined parts are loaded as HTML in UTF-8, so tags inside the resources are rendered.
        wvp.loadData(partA + partB + partC + partD + partE + partF + partG + partH + partI + partJ
                + partK, "text/html", "utf-8");
        builder.setView(wvp);
        String closeText = activity.getString(R.string.close);
        // Close is the negative button. DismissDialogListener ends the alert without further
        // action.
        DismissDialogListener dismissListener = new DismissDialogListener(activity);
        builder.setNegativeButton(closeText, dismissListener);
        // show the alert
        builder.create().show();
    }
}
