/*
 * ViewPager that shares touches with a zoomable image on the current page. A touch stream reaches
 * the pager's own scrolling only when currentImage is at its initial scale, or sits at the edge on
 * the side the finger moves toward. Otherwise a zoomed image pans instead of the page changing. A
 * down-to-up movement of at most 5 pixels on each axis counts as a tap, and it is reported to
 * itemClickListener with the current page index. ImagePagerAdapter.setPrimaryItem sets
 * currentImage, and it must be non-null before any touch arrives.
 */
package com.evrovan.tmoversea.adapter.imageadapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evrovan.tmoversea.views.TouchImageView;

public class GalleryViewPager extends ViewPager {

    /**
     * Zoomable view of the primary page; ImagePagerAdapter reassigns it on every setPrimaryItem
     * call.
     */
    public TouchImageView currentImage;

    protected ItemClickListener itemClickListener;

    /**
     * Where pointer 0 went down; deltas are measured from this point, not from the previous move
     * event.
     */
    PointF lastTouch;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private float[] getTouchDelta(MotionEvent ev) {
        float[] delta = null;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = new PointF(ev.getX(0), ev.getY(0));
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF curTouch = new PointF(ev.getX(0), ev.getY(0));
                delta = new float[] { curTouch.x - lastTouch.x, curTouch.y - lastTouch.y };
                break;
        }
        return delta;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            float XNew = ev.getX();
            float YNew = ev.getY();

            // The tap test compares against the position saved at the matching down event.
            if (isClickGesture(downX, XNew, downY, YNew)) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(currentImage, getCurrentItem());
                }
            } else {
                super.onTouchEvent(ev);
            }
        }

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }

        float delta[] = getTouchDelta(ev);
        boolean like = false;

        // the pager only scrolls when the image is not zoomed or cannot pan further in the swipe direction
        if (currentImage.isAtInitialScale()) {
            like = super.onTouchEvent(ev);
        } else if (delta != null && currentImage.atRightEdge && delta[0] < 0) {
            like = super.onTouchEvent(ev);
        } else if (delta != null && currentImage.atLeftEdge && delta[0] > 0) {
            like = super.onTouchEvent(ev);
        } else if (delta == null && (currentImage.atLeftEdge || currentImage.atRightEdge)) {
            like = super.onTouchEvent(ev);
        }

        return like;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            float XNew = ev.getX();
            float YNew = ev.getY();

            if (isClickGesture(downX, XNew, downY, YNew)) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(currentImage, getCurrentItem());
                }
            } else {
                super.onInterceptTouchEvent(ev);
            }
        }

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        float delta[] = getTouchDelta(ev);
        boolean like = false;
        if (currentImage.isAtInitialScale()) {
            like =  super.onInterceptTouchEvent(ev);
        } else if (delta != null && currentImage.atRightEdge && delta[0] < 0) {
            like = super.onInterceptTouchEvent(ev);
        } else if (delta != null && currentImage.atLeftEdge && delta[0] > 0) {
            like = super.onInterceptTouchEvent(ev);
        } else if (delta == null && (currentImage.atLeftEdge || currentImage.atRightEdge)) {
            like = super.onInterceptTouchEvent(ev);
        }
        return like;
    }

    private float downX;
    private float downY;

    /**
     * Both axis distances must be 5 pixels or less. Example: down at (100,200) and up at (104,203)
     * is a tap, while up at (106,200) is not.
     */
    private boolean isClickGesture(float x1, float x2, float y1, float y2){
        float touch_ev_diff_x = Math.abs(x1 - x2);
        float touch_ev_diff_y = Math.abs(y1 - y2);
        if(touch_ev_diff_x > 5 || touch_ev_diff_y > 5){
            return false;
        }
        return true;
    }

}
