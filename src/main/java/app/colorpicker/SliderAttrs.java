package app.colorpicker;

import com.mellavio.hdflowerphotoframe.R;

/**
 * Styleable attributes read by the sliders. Index 0 is the vertical flag.
 */
public class SliderAttrs {
    public static final int[] ATTRS = { R.attr.sliderVertical };
}
