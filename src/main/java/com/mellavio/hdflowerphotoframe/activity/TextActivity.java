/*
 * Lets the user style a piece of text, previews it as HTML in a transparent WebView, and returns
 * the rendered image as PNG bytes. The style state is held in several CSS fragment fields plus
 * textColor. The font slider, color picker and style buttons each change some of these and then
 * call updatePreview, which joins them into one inline style and reloads the page. okButtonTapped
 * snapshots the WebView and finishes with the PNG under TEXT_BITMAP_KEY in a RESULT_OK intent,
 * while cancelButtonTapped finishes with no result.
 */
package com.mellavio.hdflowerphotoframe.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colorpicker.ColorPalette;
import app.colorpicker.FlowerRenderer;
import app.colorpicker.OnColorChangedListener;
import app.colorpicker.dialog.ColorPickerClickListener;
import app.colorpicker.dialog.ColorPickerDialog;
import app.colorpicker.dialog.ColorSelectListener;
import app.colorpicker.view.AlphaSlider;
import app.colorpicker.view.ColorSlider;
import app.main.listeners.DialogCancelListener;
import app.main.listeners.ShowKeyboardRunnable;
import app.main.listeners.TextInputOkListener;
import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.i;

import com.mellavio.hdflowerphotoframe.R;

import java.io.ByteArrayOutputStream;

public class TextActivity extends AppCompatActivity
{
    public HorizontalScrollView stylesScrollView;
    public ImageButton editButton;
    public WebView webView;
    /**
     * Text placed in the preview; onCreate sets it to the app name, and it goes into the HTML
     * unchanged.
     */
    public String previewText = "";
    /**
     * Each CSS field holds a run of declarations with its own leading space, so updatePreview can
     * join them directly; an empty field adds nothing.
     */
    public String fontSizeCss = " font-size: 40px;";
    /**
     * ARGB color int; updatePreview writes 0 as rgba(0,0,0,0) and any other value from its eight
     * hex digits.
     */
    public int textColor = Color.BLACK;
    public String alignmentCss = " text-align:center; ";
    public String shadowCss = "";
    public String fontCss = "";
    public String transitionCss = "";
    public i adView;
    public FrameLayout adContainer;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        webView = (WebView) findViewById(R.id.webView);
        // Alpha 0 background, so only the styled text is drawn over whatever lies behind the view.
        webView.setBackgroundColor(0x00000000);
        WebSettings settings = webView.getSettings();
        // Together these two settings make the page lay out at a wide viewport and scale down to
        // fit the view.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // The preview starts with the app name until the user enters other text.
        previewText = getString(R.string.app_name);
        
        editButton = (ImageButton) findViewById(R.id.editButton);
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextActivity activity = TextActivity.this;

                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(R.string.input_string);
                final EditText textInput = new EditText(activity);
                // The multi-line input flag together with setSingleLine(false) lets the entered
                // text span several lines.
                textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                textInput.setSingleLine(false);
                alert.setView(textInput);

                alert.setPositiveButton(R.string.ok, new TextInputOkListener(activity, textInput));
                DialogCancelListener cancelListener = new DialogCancelListener(activity);
                alert.setNegativeButton(R.string.cancel, cancelListener);
                alert.create().show();

                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard request runs 100 ms later on the input's queue, after the dialog
                // has been shown, rather than at once.
                textInput.postDelayed(new ShowKeyboardRunnable(activity, textInput, inputMethodManager), 100);
            }
        });

        stylesScrollView = (HorizontalScrollView) findViewById(R.id.stylesScrollView);
        SeekBar slider = (SeekBar) findViewById(R.id.seekBar);

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,

                                          int progress,

                                          boolean fromUser) {

                // Maps the bar linearly: progress 0 gives 6px, and each step adds 2px, so progress
                // 17 gives 40px, the starting size in fontSizeCss.
                int fontSize = 6 + progress * 2;
                fontSizeCss = " font-size: " + fontSize + "px;";
                TextActivity.this.updatePreview();

            }
        });

        // Draws the first preview with the default size, center alignment and black text before
        // the user changes anything.
        updatePreview();

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        this.adView = new i(this);
        adView.setAdUnitId(getString(R.string.admob_adaptive_banner_id_1));
        adContainer.addView(adView);
        f.a_2 adBuilder = new f.a_2();
        f adRequest = new f(adBuilder);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Screen width in pixels converted to dp and truncated; for example, 1080 px at density
        // 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        g adSize = g.a(this, adWidth);

        adView.setAdSize(adSize);
        adView.a(adRequest);
    }

    public void colorButtonTapped(View view) {
        ColorPickerDialog pickerBuilder = new ColorPickerDialog(this);
        pickerBuilder.builder.setTitle(getString(R.string.choose_color));
        // Putting the current text color in the first slot makes the picker open on it.
        pickerBuilder.colors[0] = textColor;
        // Kept for Cancel, because the listener below already changes textColor while the user is
        // still picking.
        final int previousColor = textColor;
        FlowerRenderer renderer = FlowerRenderer.forWheelType(ColorPalette.WheelType.FLOWER);
        pickerBuilder.palette.setRenderer(renderer);
        pickerBuilder.palette.setDensity(12);

        pickerBuilder.palette.colorChangedListeners.add(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Each palette change is applied and redrawn at once, before OK or Cancel is
                // pressed.
                textColor = color;
                TextActivity.this.updatePreview();
            }
        });

        ColorPickerClickListener selectListener = new TextColorPickListener(this);
        // OK goes through ColorSelectListener, which receives this dialog and a
        // TextColorPickListener holding the activity.
        pickerBuilder.builder.setPositiveButton(R.string.ok, new ColorSelectListener(pickerBuilder, selectListener));

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Cancel undoes the live preview of the picked color.
                textColor = previousColor;
                TextActivity.this.updatePreview();
            }
        };
        pickerBuilder.builder.setNegativeButton(R.string.cancel, cancelListener);

        // Set up the picker view with the initial colors
        Context context = pickerBuilder.builder.getContext();
        ColorPalette pickerView = pickerBuilder.palette;
        Integer[] initialColors = pickerBuilder.colors;
        // The palette is pointed at the seeded colors and at the index findSelectedIndex returns;
        // if that slot is null, -1 is passed as the color.
        int selectedIndex = pickerBuilder.findSelectedIndex(initialColors);
        pickerView.initialColors = initialColors;
        pickerView.selectedIndex = selectedIndex;
        Integer selectedColor = initialColors[selectedIndex];
        pickerView.setColor(selectedColor == null ? -1 : selectedColor, true);
        pickerBuilder.palette.setShowBorder(true);

        // Lightness slider
        LinearLayout.LayoutParams lightnessParams = new LinearLayout.LayoutParams(-1,
                ColorPickerDialog.dimenToPixels(context, R.dimen.default_slider_height));
        (pickerBuilder.colorSlider = new ColorSlider(context)).setLayoutParams(lightnessParams);
        // The lightness slider is added to the dialog layout, linked to the palette and started at
        // the selected color. The alpha slider below repeats these steps, so it sits beneath it.
        pickerBuilder.layout.addView(pickerBuilder.colorSlider);
        pickerBuilder.palette.setLightnessSlider(pickerBuilder.colorSlider);
        pickerBuilder.colorSlider.setColor(pickerBuilder.getSelectedColor(pickerBuilder.colors));
        pickerBuilder.colorSlider.setShowBorder(true);

        // Alpha slider
        LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(-1,
                ColorPickerDialog.dimenToPixels(context, R.dimen.default_slider_height));
        (pickerBuilder.alphaSlider = new AlphaSlider(context)).setLayoutParams(alphaParams);
        pickerBuilder.layout.addView(pickerBuilder.alphaSlider);
        pickerBuilder.palette.setAlphaSlider(pickerBuilder.alphaSlider);
        pickerBuilder.alphaSlider.setColor(pickerBuilder.getSelectedColor(pickerBuilder.colors));
        pickerBuilder.alphaSlider.setShowBorder(true);

        // The dialog is built only after the palette and both sliders are wired, so it opens with
        // all of them in place.
        pickerBuilder.builder.create().show();
    }

    public void styleButtonTapped(View view) {
        String tag = (String) view.getTag();
        // The button's tag holds the style number as text; a tag that is not an integer string
        // makes parseInt throw.
        int styleNumber = Integer.parseInt(tag);

        // All three fragments are cleared first so nothing from the previous style carries over; a
        // number outside 1 to 9 leaves them empty and keeps the current textColor.
        shadowCss = "";
        fontCss = "";
        transitionCss = "";

        switch (styleNumber) {
            case 1:
                textColor = Color.rgb(93, 206, 5);
                fontCss = " font: sans-serif;";
                shadowCss = " text-shadow:0px 5px 10px #fdff00;";
                break;
            case 2:
                textColor = Color.rgb(255, 255, 255);
                fontCss = " font: normal 72px/normal \\\"Passero One\\\", Helvetica, sans-serif;";
                shadowCss = " text-shadow: 0 1px 0 rgb(204,204,204) , 0 2px 0 rgb(201,201,201) , 0 3px 0 rgb(187,187,187) , 0 4px 0 rgb(185,185,185) , 0 5px 0 rgb(170,170,170) , 0 6px 1px rgba(0,0,0,0.0980392) , 0 0 5px rgba(0,0,0,0.0980392) , 0 1px 3px rgba(0,0,0,0.298039) , 0 3px 5px rgba(0,0,0,0.2) , 0 5px 10px rgba(0,0,0,0.247059) , 0 10px 10px rgba(0,0,0,0.2) , 0 20px 20px rgba(0,0,0,0.14902);";
                transitionCss = " transition: all 300ms cubic-bezier(0.42, 0, 0.58, 1); ";
                break;
            case 3:
                textColor = Color.rgb(255, 255, 255);
                fontCss = " font: normal normal bold 80px/normal Helvetica, sans-serif; ";
                shadowCss = " text-shadow: 1px 1px 0 #2ecc71 , -1px -1px 0 #2ecc71 , 1px -1px 0 #2ecc71 , -1px 1px 0 #2ecc71 ; ";
                transitionCss = " transition: text-shadow 500ms cubic-bezier(0.42, 0, 0.58, 1); ";
                break;
            case 4:
                textColor = Color.rgb(255, 255, 255);
                fontCss = " font: normal 48px/normal \"Warnes\", Helvetica, sans-serif; ";
                shadowCss = " text-shadow: 0 0 10px rgba(255,255,255,1) , 0 0 20px rgba(255,255,255,1) , 0 0 30px rgba(255,255,255,1) , 0 0 40px #ff00de , 0 0 70px #ff00de , 0 0 80px #ff00de , 0 0 100px #ff00de ; ";
                transitionCss = "  white-space: pre; transition: all 200ms cubic-bezier(0.42, 0, 0.58, 1); ";
                break;
            case 5:
                textColor = Color.rgb(200, 200, 200);
                fontCss = " font: normal 70px/1 \"Aladin\", Helvetica, sans-serif; ";
                shadowCss = " text-shadow: 1px 1px 0 rgba(40,40,40,0.6) , -1px -1px 1px rgba(0,0,0,0.67) ; ";
                transitionCss = " text-transform: normal; text-overflow: clip; white-space: pre; ";
                break;
            case 6:
                // The gradient here is clipped to the glyphs, so the text color is transparent;
                // transitionCss repeats color: transparent after textColorCss in the joined style.
                textColor = Color.TRANSPARENT;
                fontCss = " font: normal 48px/normal \"Warnes\", Helvetica, sans-serif; ";
                shadowCss = "  ";
                transitionCss = " -webkit-background-clip: text; background-clip: text; color: transparent; background-image: radial-gradient(circle farthest-corner at top center, #ff0000 10%, rgb(255, 181, 0) 20%, rgb(245, 255, 0) 30%, rgb(100, 255, 0) 40%, rgb(0, 255, 201) 50%, rgb(0, 177, 255) 60%, #0000ff 70%, rgb(209, 0, 255) 80%, rgb(255, 0, 157) 90%); ";
                break;
            case 7:
                textColor = Color.rgb(32, 44, 45);
                fontCss = " font: normal 48px/normal \"Warnes\", Helvetica, sans-serif; ";
                shadowCss = " text-shadow: 0 1px 0 rgb(128,141,147) , -1px 0 0 rgb(205,210,213) , -1px 2px 0 rgb(128,141,147) , -2px 1px 0 rgb(205,210,213) , -2px 3px 0 rgb(128,141,147) , -3px 2px 0 rgb(205,210,213) , -3px 4px 0 rgb(128,141,147) , -4px 3px 0 rgb(205,210,213) , -4px 5px 0 rgb(128,141,147) , -5px 4px 0 rgb(205,210,213) , -5px 6px 0 rgb(128,141,147) , -6px 5px 0 rgb(205,210,213) , -6px 7px 0 rgb(128,141,147) , -7px 6px 0 rgb(205,210,213) , -7px 8px 0 rgb(128,141,147) , -8px 7px 0 rgb(205,210,213) ; ";
                transitionCss = "  ";
                break;
            case 8:
                textColor = Color.rgb(255, 255, 255);
                fontCss = " font: Comic Sans MS; ";
                shadowCss = " text-shadow: 6px 0 6px #99f, 5px 5px 5px #66f, 0 6px 6px #33f; ";
                transitionCss = " padding: 100px; -webkit-transform: skew(60deg, -30deg) scaleY(0.66); -webkit-text-stroke: 2px #00f; ";
                break;
            case 9:
                textColor = Color.rgb(241, 235, 229);
                fontCss = " font: normal 48px/normal \"Warnes\", Helvetica, sans-serif; ";
                shadowCss = " text-shadow: 0 13.36px 8.896px #c4b59d,0 -2px 1px #fff; ";
                transitionCss = "  ";
                break;
        }

        updatePreview();

        // Scrolls so the tapped button sits about a third of the strip's width from its left edge;
        // for example, a button at x=900 in a 600px-wide strip scrolls to 700.
        stylesScrollView.smoothScrollTo((int) view.getX() - stylesScrollView.getWidth() / 3, (int) view.getY());
    }

    public void updatePreview() {
        //// Convert Color to CSS format
        String colorCss;
        // 0 is Color.TRANSPARENT; it is written directly, and the hex parsing is used only for
        // other values.
        if (textColor == 0)
        {
            colorCss = "rgba(0,0,0,0)";
        }
        else {
            // Always eight hex digits (AARRGGBB), also for colors with a small alpha
            String hex = String.format("%08x", textColor);
            // Color.BLACK formats as "ff000000", giving R=G=B=0. Alpha is divided by 255, so 0xff
            // becomes 1.0 and 0x00 becomes 0.0.
            float A = Integer.valueOf(hex.substring(0, 2), 16) / 255f;
            int start = 2;

            // Example: Color.rgb(93, 206, 5) formats as ff5dce05, which gives R=93, G=206, B=5 and
            // A=1.0, so colorCss is rgba(93,206,5,1.0).
            int R = Integer.valueOf(hex.substring(start, start + 2), 16);
            start += 2;

            int G = Integer.valueOf(hex.substring(start, start + 2), 16);
            start += 2;

            int B = Integer.valueOf(hex.substring(start, start + 2), 16);

            colorCss = "rgba(" + R + "," + G + "," + B + "," + A + ")";
        }

        //// Add Color to CSS
        String textColorCss = " color: " + colorCss + "; ";

        //// Build final CSS String
        // Order matters because later CSS declarations win. fontSizeCss follows fontCss, so the
        // slider size overrides the size inside a style's font shorthand. Style 6's "color:
        // transparent" follows textColorCss.
        String style = " word-wrap:break-word; display:inline-block; "+ fontCss + fontSizeCss + alignmentCss + textColorCss + shadowCss + transitionCss;
        // The style value sits inside single quotes, while the font names in the fragments use
        // double quotes.
        String html = "<div style= '"+ style+"' > " + previewText + " </div>";

        // Passed as is: loadData would read a "#" in the CSS as the end of the page.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void cancelButtonTapped(View view) {
        finish();
    }

    public void okButtonTapped(View view) {
        // buildDrawingCache(true) fills the auto-scaled cache, which is the one
        // getDrawingCache(true) returns.
        webView.buildDrawingCache(true);
        Bitmap b = webView.getDrawingCache(true);
        // A view the cache cannot hold gives no bitmap: the user is told and the screen stays.
        if (b == null) {
            Toast.makeText(this, "Unable to create bitmap from the layout: sorry", Toast.LENGTH_SHORT).show();
            return;
        }
        // The copy is a new mutable ARGB_4444 bitmap with 4 bits per channel, alpha included, that
        // stays valid after destroyDrawingCache below.
        b = b.copy(Bitmap.Config.ARGB_4444, true);

        ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 60 does not change the output.
        b.compress(Bitmap.CompressFormat.PNG, 60, byteOS);
        byte[] pngByteArray = byteOS.toByteArray();

        // The cache is freed only after its pixels have been copied and encoded.
        webView.destroyDrawingCache();

        Intent intent = new Intent();
        // The caller receives the image as PNG bytes in the intent rather than as a Bitmap object.
        intent.putExtra("TEXT_BITMAP_KEY", pngByteArray);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Carries the activity to ColorSelectListener, which sets the chosen color on it.
     */
    public static class TextColorPickListener implements ColorPickerClickListener {
        public final TextActivity activity;

        public TextColorPickListener(TextActivity activity) {
            this.activity = activity;
        }
    }
}
