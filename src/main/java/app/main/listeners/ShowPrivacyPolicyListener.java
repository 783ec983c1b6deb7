package app.main.listeners;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.util.TextUtil;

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

    /**
     * Builds a new WebView and dialog on every click.
     */
    @Override
    public void onClick(View v) {
        v.startAnimation(activity.bounceAnimation);
        AlertDialog.Builder builder = new AlertDialog.Builder
                (activity, R.style.AlertDialogTheme);
        builder.setTitle(
                activity.getString(R.string.privcy_policy));
        // The WebView renders the assembled text as HTML.
        WebView wvp = new WebView(activity);
        String partA = activity.getString(R.string.privacy_a);
        String partB = activity.getString(R.string.privacy_b);
        String partC = activity.getString(R.string.privacy_c);
        // Part D opens a paragraph that closes only after part F, so D, E and F form one
        // paragraph. Parts G through K each get their own. Parts A, B and C carry no paragraph
        // tags.
        String partD = TextUtil.startWith("<p>").append(activity.getString(R.string.privacy_d)).toString();
        String partE = activity.getString(R.string.privacy_e);
        String partF = activity.getString(R.string.privacy_f) + "</p>";
        String partG = TextUtil.startWith("<p>").append(activity.getString(R.string.privacy_g)).append("</p>").toString();
        String partH = TextUtil.startWith("<p>").append(activity.getString(R.string.privacy_h)).append("</p>").toString();
        String partI = TextUtil.startWith("<p>").append(activity.getString(R.string.privacy_i)).append("</p>").toString();
        String partJ = TextUtil.startWith("<p>").append(activity.getString(R.string.privacy_j)).append("</p>").toString();
        String partK = TextUtil.startWith("<p>").append(activity.getString(R.string.privacy_k)).append("</p>").toString();
        // The page is passed as an HTML string in UTF-8, not as a URL.
        wvp.loadData(TextUtil.appendAndBuild(TextUtil.joinFive(partA, partB, partC, partD, partE)
                .append(partF).append(partG).append(partH).append(partI), partJ, partK), "text/html", "utf-8");
        builder.setView(wvp);
        String closeText = activity.getString(R.string.close);
        // The constructor keeps nothing, so this listener holds no reference to the activity.
        DismissDialogListener dismissListener = new DismissDialogListener(activity);
        builder.setNegativeButton(closeText, dismissListener);
        // show the alert
        builder.create().show();
    }
}
