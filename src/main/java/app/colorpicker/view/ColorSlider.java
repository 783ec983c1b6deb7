package app.colorpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.colorpicker.ColorPalette;

/**
 * Lightness slider: the bar runs from black to the color at full lightness, and the value is the
 * color's HSV value.
 */
public class ColorSlider extends AbstractSliderView {
    public float hue = 0f;
    public float saturation = 0f;

    /**
     * Set by ColorPalette.setLightnessSlider; told each value while the handle is dragged.
     */
    public ColorPalette palette;

    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSlider(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Black carries no hue, so the bar keeps the last hue and saturation.
        if (hsv[2] > 0) {
            hue = hsv[0];
            saturation = hsv[1];
        }
        value = hsv[2];
        if (barCanvas != null) {
            drawBarBackground(barCanvas);
        }
        invalidate();
    }

    @Override
    public void drawBarBackground(Canvas c) {
        int width = c.getWidth();
        int height = c.getHeight();
        int fullColor = Color.HSVToColor(new float[] { hue, saturation, 1f });
        barPaint.setShader(new LinearGradient(0, 0, width, 0, Color.BLACK, fullColor, Shader.TileMode.CLAMP));
        c.drawRect(0, 0, width, height, barPaint);
        if (showBorder) {
            c.drawRect(1, 1, width - 1, height - 1, borderPaint);
        }
    }

    @Override
    public void drawHandle(Canvas c, float x, float y) {
        handlePaint.setColor(Color.HSVToColor(new float[] { hue, saturation, value }));
        c.drawCircle(x, y, handleRadius * 0.75f, handlePaint);
        c.drawCircle(x, y, handleRadius * 0.75f, borderPaint);
    }

    @Override
    public void onValueSet(float value) {
        if (palette != null) {
            palette.setLightness(value);
        }
    }
}
