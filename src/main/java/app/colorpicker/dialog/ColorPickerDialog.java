/*
 * Assembles an AlertDialog.Builder whose content view is a vertical LinearLayout holding one
 * ColorPalette. The palette fills the layout's width and remaining height, and the layout is
 * padded by margins read from dimension resources. The constructor does all the setup, so callers
 * add buttons and show the dialog through the public builder. A helper pair picks a color from the
 * middle of a color array.
 */
package app.colorpicker.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.colorpicker.ColorPalette;
import app.colorpicker.view.AlphaSlider;
import app.colorpicker.view.ColorSlider;

import com.mellavio.hdflowerphotoframe.R;

/**
 * Builds a dialog whose content is a color palette.
 */
public class ColorPickerDialog {

    public ColorSlider colorSlider;
    public AlphaSlider alphaSlider;

    public AlertDialog.Builder builder;
    public LinearLayout layout;
    public ColorPalette palette;

    /**
     * Five slots, all starting null; findSelectedIndex stops counting at the first null.
     */
    public Integer[] colors = {
            null, null, null, null, null
    };

    public int sliderMargin = 0;
    public int marginTop = 0;

    public final int getSelectedColor(Integer[] colors){
        Integer index = findSelectedIndex(colors);
        return index == null ? Color.WHITE : colors[index];
    }

    /**
     * Counts the non-null entries before the first null and halves the count with integer
     * division. For example, {a, b, c, null, null} gives 3 / 2 = 1, five non-null entries give 2,
     * and an all-null array gives 0.
     */
    public final Integer findSelectedIndex(Integer[] colors){
        int count = 0;
        for(Integer color : colors){
            if(color == null){
                return count / 2;
            }
            ++count;
        }
        return count / 2;
    }

    public static int dimenToPixels(Context context, int dimenId){
        // getDimension returns pixels as a float, and adding 0.5 before truncation rounds to the
        // nearest pixel. For example, 12.6 becomes 13.1, which truncates to 13.
        return (int)(context.getResources().getDimension(dimenId) + 0.5f);
    }


    public ColorPickerDialog(Context context) {
        this.sliderMargin = dimenToPixels(context, R.dimen.default_slider_margin);
        this.marginTop = dimenToPixels(context, R.dimen.default_margin_top);

        builder = new AlertDialog.Builder(context, 0);

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(sliderMargin, marginTop, sliderMargin, 0);
        // A height of 0 with weight 1 makes the palette take all the vertical space left after
        // padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        palette = new ColorPalette(context);
        layout.addView(palette, params);

        builder.setView(layout);

    }

}
