package com.evrovan.tmoversea.imagezoom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.tmoversea.views.TouchImageView;

/**
 * The zoomable picture of the gallery pager. It fits its picture by a ZoomMode, keeps video covers
 * of the video gallery unzoomable, and a single tap shows or hides the gallery's bars (or closes
 * a gallery that has none).
 */
public class ImageViewTouch extends TouchImageView {

    // Gallery mode whose type 1 items are videos, shown with a play button.
    private static final int MODE_VIDEO_GALLERY = 4;
    private static final int TYPE_VIDEO = 1;

    private ZoomMode zoomMode = ZoomMode.FIT_IF_BIGGER;
    private float smallRatio;
    private Activity activity;
    private View selectImage;
    private View parentLayout;
    private GestureDetector tapDetector;

    public ImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleBars();
                return true;
            }
        });
    }

    public void setGalleryMode(int mode, int imageType) {
        zoomEnabled = !(mode == MODE_VIDEO_GALLERY && imageType == TYPE_VIDEO);
    }

    public void bindViews(Activity activity, View selectImage, View parentLayout) {
        this.activity = activity;
        this.selectImage = selectImage;
        this.parentLayout = parentLayout;
    }

    /**
     * smallRatio is the share of the view's width and height under which
     * AJUSTIFY_IF_TOO_SMALL enlarges the picture.
     */
    public void setZoomMode(ZoomMode zoomMode, float smallRatio) {
        this.zoomMode = zoomMode;
        this.smallRatio = smallRatio;
        resetZoom();
    }

    @Override
    protected float computeInitialScale(int drawableWidth, int drawableHeight, int viewWidth, int viewHeight) {
        float fit = super.computeInitialScale(drawableWidth, drawableHeight, viewWidth, viewHeight);
        if (fit < 1f) {
            return fit;
        }
        boolean tooSmall = drawableWidth < viewWidth * smallRatio && drawableHeight < viewHeight * smallRatio;
        return zoomMode == ZoomMode.AJUSTIFY_IF_TOO_SMALL && tooSmall ? fit : 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void toggleBars() {
        if (parentLayout == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        int visibility = parentLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        parentLayout.setVisibility(visibility);
        if (selectImage != null) {
            selectImage.setVisibility(visibility);
        }
    }
}
