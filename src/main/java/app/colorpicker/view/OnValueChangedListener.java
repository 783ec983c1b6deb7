package app.colorpicker.view;

/**
 * Told the final slider value, from 0 to 1, when a drag ends.
 */
public interface OnValueChangedListener {
    void onValueChanged(float value);
}
