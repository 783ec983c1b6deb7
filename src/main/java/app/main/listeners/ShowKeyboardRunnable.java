/*
 * Puts focus on the given text field and opens the soft keyboard for it; the activity passed in is
 * not stored.
 */
package app.main.listeners;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mellavio.hdflowerphotoframe.activity.TextActivity;

/**
 * This displays the keyboard and allows a user to enter some text
 *
 */

public class ShowKeyboardRunnable implements Runnable {
    public final EditText inputField;
    public final InputMethodManager inputMethod;
    public ShowKeyboardRunnable(TextActivity activity,
                         EditText editText,
                         InputMethodManager inputMethod){
        this.inputField = editText;
        this.inputMethod = inputMethod;
    }

    @Override
    public void run() {
        // Focus is requested first because showSoftInput targets the view that currently has input
        // focus.
        inputField.requestFocus();
        inputMethod.
                showSoftInput
                        (inputField,
                                0);
    }
}
