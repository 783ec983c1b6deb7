package app.ads;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * "No thanks" button of the rating dialog: never asks again.
 */
public class NoThanksListener implements View.OnClickListener {
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;

    public NoThanksListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        editor.putBoolean("dontshowagain", true);
        editor.commit();
        dialog.dismiss();
    }
}
