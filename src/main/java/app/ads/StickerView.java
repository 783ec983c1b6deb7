package app.ads;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Image drawn through a matrix that one finger drags and two fingers scale and rotate about their
 * midpoint. Touches arrive from MyRelativeLayout, which calls onTouch directly.
 */
public class StickerView extends ImageView implements View.OnTouchListener {

    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int ZOOM = 2;

    public boolean isEditable;
    /** Filled by MyRelativeLayout for its hit test. */
    public PointF touchPoint = new PointF();

    public Matrix matrix = new Matrix();
    /** The matrix as it was when the current gesture started. */
    public Matrix savedMatrix = new Matrix();
    public int mode = NONE;
    public PointF start = new PointF();
    public PointF mid = new PointF();
    public float oldDist = 1f;
    public float oldAngle = 0f;

    public StickerView(Context context, boolean editable) {
        super(context);
        isEditable = editable;
        setScaleType(ScaleType.MATRIX);
    }

    public void setStartingMatrix(Matrix m) {
        matrix.set(m);
        savedMatrix.set(m);
        setImageMatrix(matrix);
    }

    /** The drawable's bounds as currently drawn, or an empty rect without a drawable. */
    public RectF getBitmapRectInsideImageView() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d == null) {
            return rect;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    public void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    public float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public float angle(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public void startDrag(MotionEvent event) {
        savedMatrix.set(matrix);
        start.set(event.getX(), event.getY());
        mode = DRAG;
    }

    public void startZoom(MotionEvent event) {
        savedMatrix.set(matrix);
        oldDist = spacing(event);
        oldAngle = angle(event);
        midPoint(mid, event);
        mode = ZOOM;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startZoom(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // The layout may send a first move without a down, so the gesture starts here.
                if (mode == NONE || (mode == DRAG && event.getPointerCount() >= 2)) {
                    if (event.getPointerCount() >= 2) {
                        startZoom(event);
                    } else {
                        startDrag(event);
                    }
                } else if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() >= 2 && oldDist > 0) {
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    matrix.postRotate(angle(event) - oldAngle, mid.x, mid.y);
                }
                break;
        }
        setImageMatrix(matrix);
        return true;
    }
}
