package app.ads;

import android.app.Dialog;
import android.view.View;

/**
 * "Remind me later" button of the rating dialog: only closes it, so a later launch asks again.
 */
public class RemindLaterListener implements View.OnClickListener {
    public final Dialog dialog;

    public RemindLaterListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
