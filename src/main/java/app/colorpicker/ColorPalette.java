package app.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.colorpicker.view.AlphaSlider;
import app.colorpicker.view.ColorSlider;

import java.util.ArrayList;
import java.util.List;

/**
 * The color wheel. The selected color is kept as the hue and saturation of the selected point,
 * plus the lightness (HSV value) and alpha set by the sliders.
 */
public class ColorPalette extends View {

    /**
     * Wheel styles. FLOWER is the only one.
     */
    public enum WheelType {
        FLOWER
    }

    public FlowerRenderer renderer;
    public int density = 10;
    public boolean showBorder = false;

    public float hue = 0f;
    public float saturation = 0f;
    public float lightness = 1f;
    public float alpha = 1f;

    /**
     * The dialog's color slots. The selected color is also written to the slot at selectedIndex.
     */
    public Integer[] initialColors = { null, null, null, null, null };
    public int selectedIndex = 0;

    public List<OnColorChangedListener> colorChangedListeners = new ArrayList<>();

    public ColorSlider lightnessSlider;
    public AlphaSlider alphaSlider;

    public Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPalette(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setRenderer(FlowerRenderer renderer) {
        this.renderer = renderer;
        rebuildCircles();
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        rebuildCircles();
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setLightnessSlider(ColorSlider slider) {
        this.lightnessSlider = slider;
        if (slider != null) {
            slider.palette = this;
            slider.setColor(getSelectedColor());
        }
    }

    public void setAlphaSlider(AlphaSlider slider) {
        this.alphaSlider = slider;
        if (slider != null) {
            slider.palette = this;
            slider.setColor(getSelectedColor());
        }
    }

    public int getSelectedColor() {
        return Color.HSVToColor(Math.round(alpha * 255), new float[] { hue, saturation, lightness });
    }

    /**
     * Selects the color: lightness and alpha are taken from it too. Listeners are told only when
     * notify is true.
     */
    public void setColor(int color, boolean notify) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        alpha = Color.alpha(color) / 255f;
        rebuildCircles();
        updateSliders();
        colorChanged(notify);
        invalidate();
    }

    /**
     * Called by the lightness slider, live while it is dragged.
     */
    public void setLightness(float lightness) {
        this.lightness = lightness;
        rebuildCircles();
        // The alpha bar runs up to the selected color, so it follows the lightness.
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
        colorChanged(true);
        invalidate();
    }

    /**
     * Called by the alpha slider, live while it is dragged. Named so it does not hide
     * View.setAlpha.
     */
    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
        rebuildCircles();
        colorChanged(true);
        invalidate();
    }

    public void updateSliders() {
        int color = getSelectedColor();
        if (lightnessSlider != null) {
            lightnessSlider.setColor(color);
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(color);
        }
    }

    /**
     * Stores the selected color in its slot and, when notify is true, tells every listener.
     */
    public void colorChanged(boolean notify) {
        int color = getSelectedColor();
        if (initialColors != null && selectedIndex >= 0 && selectedIndex < initialColors.length) {
            initialColors[selectedIndex] = color;
        }
        if (notify) {
            for (OnColorChangedListener listener : colorChangedListeners) {
                listener.onColorChanged(color);
            }
        }
    }

    public void rebuildCircles() {
        if (renderer != null && getWidth() > 0 && getHeight() > 0) {
            renderer.compute(getWidth(), getHeight(), density, lightness, alpha);
        }
    }

    /**
     * The wheel is square: its side is the smaller of the available width and height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0) {
            height = width;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuildCircles();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null) {
            return;
        }
        for (FlowerRenderer.Circle circle : renderer.circles) {
            circlePaint.setColor(circle.color);
            canvas.drawCircle(circle.x, circle.y, circle.radius, circlePaint);
        }

        if (showBorder) {
            FlowerRenderer.Circle selected = renderer.nearestToColor(hue, saturation);
            if (selected != null) {
                // Dark on light circles, white on dark ones.
                borderPaint.setColor(lightness > 0.5f ? Color.DKGRAY : Color.WHITE);
                canvas.drawCircle(selected.x, selected.y, selected.radius + borderPaint.getStrokeWidth(), borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (renderer == null) {
                    break;
                }
                FlowerRenderer.Circle circle = renderer.nearest(event.getX(), event.getY());
                if (circle == null) {
                    break;
                }
                hue = circle.hue;
                saturation = circle.saturation;
                updateSliders();
                // Listeners are told on every move, so the preview follows the finger.
                colorChanged(true);
                invalidate();
                break;
        }
        return true;
    }
}
