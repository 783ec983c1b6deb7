/*
 * Drives TextActivity under Robolectric and judges it by three things: the HTML it last passed to
 * its WebView, the dialogs it shows, and the result it finishes with. setUp builds a fresh,
 * resumed activity for each test. The static helpers find views by text or type, give views a size
 * and send them touches, since nothing in these tests lays out or touches the views otherwise.
 * Checks that follow a click often idle the main looper first, so that work the activity posted to
 * it has already run.
 */
package com.mellavio.hdflowerphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import app.colorpicker.ColorPalette;
import app.colorpicker.FlowerRenderer;
import app.colorpicker.view.AlphaSlider;
import com.mellavio.hdflowerphotoframe.activity.TextActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProvidersRunner.class)
public class TextActivityTest {
    private TextActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so its layout,
        // WebView content and banner exist before any test reads them.
        activity = Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    private String html() {
        // Returns the data of the most recent loadDataWithBaseURL call recorded by the WebView
        // shadow, so every HTML assertion sees only the latest render; content loaded in any other
        // way would not appear here.
        return shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
    }

    private View button(int textRes) {
        ArrayList<View> out = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case,
        // anywhere under the decor view of the activity window.
        activity.getWindow().getDecorView().findViewsWithText(out, activity.getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        // The first match in tree order is used; with no match, get(0) throws
        // IndexOutOfBoundsException and the test fails at this point.
        return out.get(0);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, v itself
     * included, or null when the subtree has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(View v, int w, int h) {
        // A view that already has a width keeps its size; otherwise EXACTLY specs force the given
        // size (for example 400 by 400 for the palette), so its drawing geometry exists before any
        // touch.
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; x and y are local to v because the event
        // goes straight to its dispatchTouchEvent.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private AlertDialog openEditor() {
        // The click shows the dialog at once, so the latest dialog is the editor; the cast assumes
        // it is an androidx AlertDialog.
        activity.editButton.performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void editDialogShowsKeyboardAndOkSetsTextCancelKeepsIt() {
        AlertDialog dialog = openEditor();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        // The editor must accept several lines, which the newline in the text below relies on.
        assertFalse(input.isSingleLine());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Advancing the clock by 99 ms and then by 1 ms pins the keyboard, and focus on the input,
        // to appear exactly 100 ms after the dialog opens.
        ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(input.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // The newline must come out as a br tag; the expected fragment also fixes the spaces and
        // the quote around the text.
        input.setText("Hello\nWorld");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(html(), html().contains("' > Hello<br>World </div>"));

        // Kept so the cancel path can be shown to leave the HTML unchanged even though the field
        // was edited to "Other".
        String before = html();
        dialog = openEditor();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Other");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(before, html());
    }

    @Test
    public void seekBarSetsFontSize() {
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(5);
        // Only one point of the progress-to-size mapping is pinned here: progress 5 gives 16px.
        assertTrue(html(), html().contains(" font-size: 16px;"));
    }

    @Test
    public void styleButtonsSetColourAndCssAndScrollStrip() {
        // Row n - 1 holds two things for the style tagged n: the start of its expected text colour
        // and a CSS fragment found only in that style. Style 6 expects a fully transparent colour.
        String[][] styles = {
                {"rgba(93,206,5,", "text-shadow:0px 5px 10px #fdff00;"}, {"rgba(255,255,255,", "Passero One"},
                {"rgba(255,255,255,", "0 #2ecc71"}, {"rgba(255,255,255,", "0 0 100px #ff00de"},
                {"rgba(200,200,200,", "rgba(40,40,40,0.6)"}, {"rgba(0,0,0,0)", "background-clip: text;"},
                {"rgba(32,44,45,", "-8px 7px 0 rgb(205,210,213)"}, {"rgba(255,255,255,", "skew(60deg, -30deg)"},
                {"rgba(241,235,229,", "#c4b59d"}};
        ViewGroup strip = (ViewGroup) activity.stylesScrollView.getChildAt(0);
        for (int n = 1; n <= 9; n++) {
            // The tags are the strings "1" to "9", set on children of the strip inside the scroll
            // view.
            strip.findViewWithTag(String.valueOf(n)).performClick();
            assertTrue(n + ": " + html(), html().contains(" color: " + styles[n - 1][0]));
            assertTrue(n + ": " + html(), html().contains(styles[n - 1][1]));
            // The previous style's fragment must be gone, so each click replaces the style rather
            // than adding to it.
            if (n > 1) assertFalse(n + ": " + html(), html().contains(styles[n - 2][1]));
        }
        // After the ninth style has been clicked, the strip has been scrolled to the right.
        assertTrue(activity.stylesScrollView.getScrollX() > 0);
    }

    @Test
    public void colourPickerSeedsWithTextColourAndUpdatesPreviewLive() {
        ((ViewGroup) activity.stylesScrollView.getChildAt(0)).findViewWithTag("1").performClick();
        // Clicking style 1 first gives a known colour, rgb(93,206,5), which must seed the picker.
        button(R.string.color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ColorPalette palette = find(root, ColorPalette.class);
        assertEquals(Color.rgb(93, 206, 5), palette.getSelectedColor());

        // The test does not lay out the dialog, so the palette is sized here so that the renderer
        // can place its circles.
        layout(palette, 400, 400);
        // The test touches the centre of the last circle; its colour must differ from the seed,
        // which proves a pick happened.
        FlowerRenderer.Circle outer = palette.renderer.circles.get(palette.renderer.circles.size() - 1);
        touch(palette, MotionEvent.ACTION_DOWN, outer.x, outer.y);
        int picked = palette.getSelectedColor();
        assertNotEquals(Color.rgb(93, 206, 5), picked);
        // The activity colour and the HTML change on touch, before OK is pressed.
        assertEquals(picked, activity.textColor);
        assertTrue(html(), html().contains(" color: rgba(" + Color.red(picked) + "," + Color.green(picked) + "," + Color.blue(picked) + ","));

        AlphaSlider alpha = find(root, AlphaSlider.class);
        layout(alpha, 400, 40);
        // Touching the middle of the bar bitmap, offset by the handle, must set alpha to 128,
        // which renders as 128/255, the 0.5019608 expected.
        touch(alpha, MotionEvent.ACTION_DOWN, alpha.handleOffset + alpha.barBitmap.getWidth() / 2f, 20);
        assertTrue(html(), html().contains(",0.5019608); "));

        // OK keeps the colour chosen live instead of restoring the seed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(palette.getSelectedColor(), activity.textColor);
    }

    @Test
    public void okReturnsPngOrStaysWithoutBitmapAndCancelReturnsNothing() {
        button(R.string.ok).performClick(); // an unsized WebView has no drawing cache
        assertFalse(activity.isFinishing());
        // Without a bitmap the activity stays open and shows exactly this toast.
        assertEquals("Unable to create bitmap from the layout: sorry", ShadowToast.getTextOfLatestToast());

        // Robolectric's WebView has no provider, so layout never sets its frame: size it as a device would
        activity.webView.setRight(320);
        // Setting right and bottom gives a 320 by 200 frame without a layout pass, which is enough
        // for a bitmap.
        activity.webView.setBottom(200);
        button(R.string.ok).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the image as bytes under TEXT_BITMAP_KEY.
        byte[] png = shadow.getResultIntent().getByteArrayExtra("TEXT_BITMAP_KEY");
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG.
        assertEquals((byte) 0x89, png[0]);
        assertEquals("PNG", new String(png, 1, 3));

        // A fresh activity is built, since the first one is already finishing.
        activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        button(R.string.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel finishes with RESULT_CANCELED and sets no result intent.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void bannerIsAddedAndLoaded() {
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        // The banner must be the container's first child.
        assertSame(activity.adView, container.getChildAt(0));
        // A non-null request shows that the activity asked the banner to load.
        assertNotNull(activity.adView.request);
    }
}
