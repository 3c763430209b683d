package com.evrovan.tmoversea.views;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideViewTest {

    @Test
    public void guideShowsAroundItsPointsAndATapClosesIt() throws Exception {
        GuideView guide = new GuideView(RuntimeEnvironment.getApplication());
        guide.setVisibility(View.GONE);
        JSONArray points = new JSONArray().put(new JSONObject().put("x", 100).put("y", 200));
        guide.show(1, points);
        assertEquals(View.VISIBLE, guide.getVisibility());

        long now = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, guide.getVisibility());
    }
}
