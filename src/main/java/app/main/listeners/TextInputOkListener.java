/*
 * On the dialog's OK button, copies the field's text into the TextActivity's previewText and then
 * has the activity refresh its preview.
 */
package app.main.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.mellavio.hdflowerphotoframe.activity.TextActivity;

/**
 * This changes the value of previewtext of the TextActivity
 * and then updates its preview to match it.
 *
 */

public class TextInputOkListener
        implements DialogInterface.OnClickListener {
    public final TextActivity activity;
    public final EditText inputField;

    public TextInputOkListener(TextActivity activity,
                        EditText editText){
        this.activity = activity;
        this.inputField = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.previewText=
                inputField.getText().
                        toString();
        // Each newline becomes a <br> tag, so "a\nb" is stored as "a<br>b".
        activity.previewText =
                activity.previewText.
                        replace("\n", "<br>");

        // The refresh runs after previewText has its final value.
        activity.updatePreview();

    }
}
