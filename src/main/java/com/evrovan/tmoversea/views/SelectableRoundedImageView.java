package com.evrovan.tmoversea.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rounded rectangle, or to an oval (a circle when the
 * view is square) after setOval(true).
 */
public class SelectableRoundedImageView extends ImageView {

    // Corner radius of the rounded rectangle, in dp.
    private static final float CORNER_RADIUS_DP = 8;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private boolean oval;

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public void setCircle(boolean circle) {
        setOval(circle);
    }

    /** The chat rows' name for setOval. */
    public void a(boolean oval) {
        setOval(oval);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        clipPath.reset();
        if (oval) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
