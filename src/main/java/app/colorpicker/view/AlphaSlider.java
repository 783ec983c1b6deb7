package app.colorpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.colorpicker.ColorPalette;

/**
 * Alpha slider: the bar runs from transparent to the opaque color over a light background, and
 * the value is the color's alpha from 0 to 1.
 */
public class AlphaSlider extends AbstractSliderView {
    public static final int BACKGROUND_COLOR = Color.rgb(238, 238, 238);

    public int color = Color.WHITE;

    /**
     * Set by ColorPalette.setAlphaSlider; told each value while the handle is dragged.
     */
    public ColorPalette palette;

    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphaSlider(Context context) {
        super(context);
        backgroundPaint.setColor(BACKGROUND_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        this.color = color;
        value = Color.alpha(color) / 255f;
        if (barCanvas != null) {
            drawBarBackground(barCanvas);
        }
        invalidate();
    }

    @Override
    public void drawBarBackground(Canvas c) {
        int width = c.getWidth();
        int height = c.getHeight();
        c.drawColor(BACKGROUND_COLOR);
        int rgb = color & 0x00FFFFFF;
        barPaint.setShader(new LinearGradient(0, 0, width, 0, rgb, rgb | 0xFF000000, Shader.TileMode.CLAMP));
        c.drawRect(0, 0, width, height, barPaint);
        if (showBorder) {
            c.drawRect(1, 1, width - 1, height - 1, borderPaint);
        }
    }

    @Override
    public void drawHandle(Canvas c, float x, float y) {
        float radius = handleRadius * 0.75f;
        c.drawCircle(x, y, radius, backgroundPaint);
        handlePaint.setColor((color & 0x00FFFFFF) | (Math.round(value * 255) << 24));
        c.drawCircle(x, y, radius, handlePaint);
        c.drawCircle(x, y, radius, borderPaint);
    }

    @Override
    public void onValueSet(float value) {
        if (palette != null) {
            palette.setAlphaValue(value);
        }
    }
}
