/*
 * Dismisses the dialog whose button was pressed; the activity given to the constructor is not
 * kept, so an instance works for any dialog.
 */
package app.main.listeners;

import android.content.DialogInterface;

import com.mellavio.hdflowerphotoframe.activity.MainActivity;

/**
 * simply ends ('dismisses') the dialog
 *
 */
public class DismissDialogListener
        implements DialogInterface.OnClickListener {
    public DismissDialogListener(MainActivity activity){
        // constructor does nothing
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
