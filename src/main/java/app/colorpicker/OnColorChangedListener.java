package app.colorpicker;

/**
 * Told by the palette each time its selected color changes.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
