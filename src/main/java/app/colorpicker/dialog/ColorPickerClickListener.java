package app.colorpicker.dialog;

/**
 * Marks the listener handed to ColorSelectListener for the OK button.
 */
public interface ColorPickerClickListener {
}
