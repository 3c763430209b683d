package com.evrovan.tmoversea.imagezoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchTest {

    private ImageViewTouch view;

    @Before
    public void setUp() {
        view = new ImageViewTouch(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    private float scale() {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void doubleTap() {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            view.onTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_DOWN, 200, 200, 0));
            view.onTouchEvent(MotionEvent.obtain(now, now + i * 100 + 50, MotionEvent.ACTION_UP, 200, 200, 0));
        }
    }

    @Test
    public void firstFitFollowsTheZoomMode() {
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.setZoomMode(ZoomMode.FIT_IF_BIGGER, 0f);
        assertEquals(1f, scale(), 0.01f);
        // 100 px is under 0.45 of 400 px on both sides, so the picture is enlarged to fit.
        view.setZoomMode(ZoomMode.AJUSTIFY_IF_TOO_SMALL, 0.45f);
        assertEquals(4f, scale(), 0.01f);

        view.setImageBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        view.setZoomMode(ZoomMode.FIT_IF_BIGGER, 0f);
        assertEquals(0.5f, scale(), 0.01f);
    }

    @Test
    public void doubleTapZoomsInAndLeavesTheEdgesUntilReset() {
        view.setImageBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        assertTrue(view.isAtInitialScale());
        assertTrue(view.atLeftEdge && view.atRightEdge);

        doubleTap();
        assertFalse(view.isAtInitialScale());
        assertFalse(view.atLeftEdge);
        assertFalse(view.atRightEdge);

        view.resetZoom();
        assertTrue(view.isAtInitialScale());
        assertTrue(view.atLeftEdge && view.atRightEdge);
    }

    @Test
    public void videoCoverOfTheVideoGalleryDoesNotZoom() {
        view.setImageBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        view.setGalleryMode(4, 1);
        doubleTap();
        assertTrue(view.isAtInitialScale());
    }
}
