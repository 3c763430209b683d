package com.evrovan.tmoversea.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers or a double tap and pans the zoomed picture with one.
 * atLeftEdge and atRightEdge tell a pager whether the picture can pan further that way, so the
 * pager may take the swipe.
 */
public class TouchImageView extends ImageView {

    // A double tap zooms in by this factor; pinching stops at MAX_ZOOM times the initial scale.
    private static final float DOUBLE_TAP_ZOOM = 2f;
    private static final float MAX_ZOOM = 4f;

    public boolean atLeftEdge = true;
    public boolean atRightEdge = true;

    protected boolean zoomEnabled = true;

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final PointF lastTouch = new PointF();
    private float initialScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isAtInitialScale()) {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                } else {
                    resetZoom();
                }
                return true;
            }
        });
    }

    /** True while the picture is shown at the scale it was first fitted with. */
    public boolean isAtInitialScale() {
        return Math.abs(getCurrentScale() - initialScale) < 0.01f;
    }

    /** Fits the picture again, as it was shown first. */
    public void resetZoom() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        initialScale = computeInitialScale(drawableWidth, drawableHeight, getWidth(), getHeight());
        imageMatrix.setScale(initialScale, initialScale);
        imageMatrix.postTranslate((getWidth() - drawableWidth * initialScale) / 2f,
                (getHeight() - drawableHeight * initialScale) / 2f);
        applyMatrix();
    }

    /**
     * The scale the picture is first shown at: fitted inside the view.
     */
    protected float computeInitialScale(int drawableWidth, int drawableHeight, int viewWidth, int viewHeight) {
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return 1f;
        }
        return Math.min(viewWidth / (float) drawableWidth, viewHeight / (float) drawableHeight);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && !isAtInitialScale()) {
                    imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    applyMatrix();
                }
                lastTouch.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(initialScale, Math.min(getCurrentScale() * factor, initialScale * MAX_ZOOM));
        float applied = target / getCurrentScale();
        imageMatrix.postScale(applied, applied, focusX, focusY);
        applyMatrix();
    }

    private float getCurrentScale() {
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture covering the view where it is bigger than the view, centred where it is
     * smaller, then updates the edge flags.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(rect);
            imageMatrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                    correction(rect.top, rect.bottom, getHeight()));
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(rect);
            atLeftEdge = rect.left >= -1;
            atRightEdge = rect.right <= getWidth() + 1;
        }
        setImageMatrix(imageMatrix);
    }

    private static float correction(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
