package com.evrovan.tmoversea.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evrovan.tmoversea.views.TouchImageView;

/**
 * The crop screen's picture: a zoomable, movable picture under a crop frame. getCroppedBitmap cuts
 * out the part of the picture inside the frame.
 */
public class FeedImageLayout extends FrameLayout {

    // Mode 0 crops a square as wide as the view (as tall, if the view is wider than tall); any
    // other mode crops the whole view.
    private static final int CROP_MODE_SQUARE = 0;

    private final TouchImageView imageView;
    private final FrameView frameView;
    private Bitmap bitmap;
    private int cropMode = CROP_MODE_SQUARE;

    public FeedImageLayout(Context context) {
        this(context, null);
    }

    public FeedImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new TouchImageView(context);
        frameView = new FrameView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void setCropMode(int cropMode) {
        this.cropMode = cropMode;
        frameView.invalidate();
    }

    /**
     * The part of the picture inside the frame, cut from the bitmap given to setBitmap. That
     * bitmap was decoded at 1/sampleSize of the original, so the cut is at most as sharp.
     */
    public Bitmap getCroppedBitmap(int sampleSize) {
        if (bitmap == null) {
            return null;
        }
        // Maps the frame from view coordinates back into the bitmap.
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        RectF area = new RectF(frameRect());
        inverse.mapRect(area);
        Rect cut = new Rect(Math.max(0, Math.round(area.left)), Math.max(0, Math.round(area.top)),
                Math.min(bitmap.getWidth(), Math.round(area.right)),
                Math.min(bitmap.getHeight(), Math.round(area.bottom)));
        if (cut.width() <= 0 || cut.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height());
    }

    private Rect frameRect() {
        if (cropMode != CROP_MODE_SQUARE) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        int side = Math.min(getWidth(), getHeight());
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** Dims the picture outside the frame and outlines the frame. */
    private class FrameView extends View {

        private final Paint dimPaint = new Paint();
        private final Paint linePaint = new Paint();

        FrameView(Context context) {
            super(context);
            dimPaint.setColor(0x99000000);
            linePaint.setColor(0xFFFFFFFF);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Rect frame = frameRect();
            canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
            canvas.drawRect(frame, linePaint);
        }
    }
}
