package app.main.listeners;

import android.content.DialogInterface;

import com.mellavio.hdflowerphotoframe.activity.TextActivity;

/**
 * Cancels the dialog it is attached to.
 */

public class DialogCancelListener
        implements DialogInterface.OnClickListener{
    /**
     * The activity argument is ignored.
     */
    public DialogCancelListener(TextActivity activity){
        // constructor doesn't do anything
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike dismiss, cancel also fires the dialog's cancel listener.
        dialog.cancel();
    }
}
