package com.evrovan.tmoversea.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

/**
 * A ring that shows a progress from 0 to 1: a full ring in the outline colour, the progress arc
 * over it in the ring colour from twelve o'clock clockwise, and a filled centre. With multicolor
 * the arc blends from the outline colour into the ring colour. Made by
 * CircularProgressDrawableBuilder; "progress" can be animated with an ObjectAnimator.
 */
public class CircularProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int radius;
    private final int outlineColor;
    private final int ringColor;
    private final int centerColor;
    private final float progressWidth;
    private final int padding;
    private float progress;
    private boolean multicolor = true;

    CircularProgressDrawable(int radius, int outlineColor, int ringColor, int centerColor,
                             float progressWidth, int padding) {
        this.radius = radius;
        this.outlineColor = outlineColor;
        this.ringColor = ringColor;
        this.centerColor = centerColor;
        this.progressWidth = progressWidth;
        this.padding = padding;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    public void setMulticolor(boolean multicolor) {
        this.multicolor = multicolor;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float ringRadius = Math.min(radius, Math.min(getBounds().width(), getBounds().height()) / 2f - padding)
                - progressWidth / 2f;
        arcBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);

        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        canvas.drawCircle(cx, cy, ringRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(outlineColor);
        canvas.drawCircle(cx, cy, ringRadius, paint);

        paint.setColor(ringColor);
        if (multicolor) {
            SweepGradient gradient = new SweepGradient(cx, cy, new int[]{outlineColor, ringColor}, null);
            Matrix rotation = new Matrix();
            rotation.setRotate(-90, cx, cy);
            gradient.setLocalMatrix(rotation);
            paint.setShader(gradient);
        }
        canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return 2 * (radius + padding);
    }

    @Override
    public int getIntrinsicHeight() {
        return 2 * (radius + padding);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
