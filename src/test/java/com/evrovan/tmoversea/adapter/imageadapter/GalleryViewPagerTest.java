package com.evrovan.tmoversea.adapter.imageadapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.tmoversea.views.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewPagerTest {

    private GalleryViewPager pager;
    private final TouchImageView[] images = new TouchImageView[2];

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new GalleryViewPager(activity);
        for (int i = 0; i < images.length; i++) {
            images[i] = new TouchImageView(activity);
            images[i].setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(images[position]);
                return images[position];
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                pager.currentImage = (TouchImageView) object;
            }
        });
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipeLeft() {
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        int x = pager.getWidth() - 20;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 25, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 250, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aZoomedPictureKeepsTheSwipeAndAnUnzoomedOneTurnsThePage() {
        // Double tap the first picture: zoomed in, it pans instead of letting the pager turn.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            images[0].onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
            images[0].onTouchEvent(MotionEvent.obtain(t, t + i * 100 + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        swipeLeft();
        assertEquals(0, pager.getCurrentItem());

        images[0].resetZoom();
        swipeLeft();
        assertEquals(1, pager.getCurrentItem());
    }
}
