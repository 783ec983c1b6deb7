/*
 * Draws a slider as a bar bitmap plus a handle, both composed onto a back bitmap that is then
 * copied to the screen. Touch input sets value in the range 0 to 1. Subclasses draw the bar and
 * the handle and react to value changes. A size change calls refresh, which reloads the sizes and
 * rebuilds the bitmaps and bar image. onDraw only redraws the handle over the cached bar. In
 * vertical mode all work is done in horizontal coordinates and the canvas is rotated, so width and
 * height are swapped throughout.
 */
package app.colorpicker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import app.colorpicker.SliderAttrs;

import com.mellavio.hdflowerphotoframe.R;

/**
 * value is the handle position, kept between 0 (left, or bottom when vertical) and 1 by
 * onTouchEvent.
 */
public abstract class AbstractSliderView extends View {
    public int handleRadius = 20;
    public int handleOffset;
    public int barHeight = 5;
    public float value = 1.0f;
    public boolean showBorder = false;
    public boolean vertical = false;

    public Canvas barCanvas;
    public Bitmap barBitmap;

    public Canvas backCanvas;
    public Bitmap backBitmap;

    public OnValueChangedListener valueListener;

    public AbstractSliderView(Context context) {
        super(context);
        // Only the first attribute of SliderAttrs.ATTRS is read, as the vertical flag. The
        // TypedArray is recycled in finally, so it is released even if the read throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(null, SliderAttrs.ATTRS, 0, 0);
        try {
            this.vertical = a.getBoolean(0, vertical);
        } finally {
            a.recycle();
        }
    }

    /**
     * Reloads the sizes from resources and rebuilds the bitmaps for the current view size.
     */
    public void refresh() {
        this.handleRadius = getResources().getDimensionPixelSize(R.dimen.default_slider_handler_radius);
        this.barHeight = getResources().getDimensionPixelSize(R.dimen.default_slider_bar_height);
        // The bar is inset by one handle radius at each end, so the handle circle stays inside the
        // view at both extremes.
        this.handleOffset = this.handleRadius;

        createBitmaps();

        // The bar image is drawn only here, not in onDraw. A subclass whose bar appearance changes
        // must call refresh to see it.
        drawBarBackground(barCanvas);
        invalidate();
    }

    public abstract void drawBarBackground(Canvas c);
    public abstract void drawHandle(Canvas c, float x, float y);
    public abstract void onValueSet(float value);

    public void createBitmaps() {
        int width;
        int height;
        if (vertical) {
            width = getHeight();
            height = getWidth();
        } else {
            width = getWidth();
            height = getHeight();
        }

        // Bar width is the long side minus both insets, with a minimum of 1 pixel. For example,
        // width 300 and offset 20 give 260.
        this.barBitmap = Bitmap.createBitmap(Math.max(width - this.handleOffset * 2, 1), this.barHeight, Bitmap.Config.ARGB_8888);
        this.barCanvas = new Canvas(barBitmap);

        // The back bitmap is reallocated only when its size differs, and the old one is recycled
        // first to free its pixels.
        if (this.backBitmap == null || this.backBitmap.getWidth() != width || this.backBitmap.getHeight() != height) {
            if (this.backBitmap != null) {
                this.backBitmap.recycle();
            }

            this.backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.backCanvas = new Canvas(this.backBitmap);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width;
        int height;
        if (vertical) {
            width = getHeight();
            height = getWidth();

            // Rotating by -90 degrees and shifting by -width maps the horizontal drawing below
            // onto a vertical view.
            canvas.rotate(-90);
            canvas.translate(-width, 0);
        } else {
            width = getWidth();
            height = getHeight();
        }

        // Before the first size change there are no bitmaps, so nothing is drawn.
        if (barBitmap == null) {
            return;
        }
        if (backCanvas == null) {
            return;
        }

        backCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        backCanvas.drawBitmap(this.barBitmap, this.handleOffset, (height - barBitmap.getHeight()) / 2, null);

        // The handle centre moves across width minus two radii. For example, value 0.5, width 300
        // and radius 20 give 0.5 × 260 + 20 = 150, the middle.
        float handleX = value * (width - handleRadius * 2) + handleRadius;
        drawHandle(backCanvas, handleX, height / 2.0f);

        canvas.drawBitmap(this.backBitmap, 0, 0, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = 0;
        int h = 0;
        // AT_MOST and EXACTLY take the offered size, so the slider fills what its parent gives.
        // For UNSPECIFIED, the mode bits are zero, so the raw spec equals its size.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                w = widthMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                w = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                h = heightMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                h = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        setMeasuredDimension(w, h);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (barBitmap == null) {
                    break;
                }

                if (vertical) {
                    // The touch is mapped onto the bar. For example, x 150 with offset 20 and bar
                    // width 260 gives 0.5. When vertical, the result is flipped so that the top is
                    // 1.
                    value = 1.0f - (event.getY() - handleOffset) / (this.barBitmap.getWidth());
                } else {
                    value = (event.getX() - handleOffset) / (this.barBitmap.getWidth());
                }

                value = Math.max(0, Math.min(value, 1));

                // Subclasses hear every move, while valueListener is told only on ACTION_UP.
                onValueSet(value);

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                onValueSet(value);

                if (valueListener != null) {
                    valueListener.onValueChanged(value);
                }

                invalidate();
                break;
        }
        // Returning true for every event keeps the move and up events coming after the down event.
        return true;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.valueListener = listener;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }
}
