/*
 * When a dialog button is pressed, reads the palette's selected color into the owning
 * TextActivity's textColor and then asks that activity to redraw its preview. onClick casts the
 * listener, so it must be a TextActivity.TextColorPickListener or a ClassCastException is thrown.
 */
package app.colorpicker.dialog;

import android.content.DialogInterface;

import com.mellavio.hdflowerphotoframe.activity.TextActivity;

/**
 * Hands the color chosen in the picker dialog to the TextActivity
 * that owns the given listener.
 */
public class ColorSelectListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog picker;
    public final ColorPickerClickListener listener;

    public ColorSelectListener(ColorPickerDialog picker, ColorPickerClickListener listener){
        this.picker = picker;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The color is read when the button is clicked. textColor is set before updatePreview, so
        // the redraw uses the new color.
        int selColor = picker.palette.getSelectedColor();
        ((TextActivity.TextColorPickListener) listener).
                activity.
                textColor = selColor;
        ((TextActivity.TextColorPickListener) listener).
                activity.
                updatePreview();
    }


}
