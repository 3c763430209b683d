package com.evrovan.tmoversea.widget.waterfall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullLoadListViewTest {

    private PullLoadListView listView;
    private int refreshCount;
    private int loadMoreCount;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new PullLoadListView(activity);
        activity.setContentView(listView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            rows.add("row " + i);
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        listView.setLoadListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
                refreshCount++;
            }

            @Override
            public void onLoadMore() {
                loadMoreCount++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void scrollTo(int position) {
        listView.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void reachingTheEndLoadsTheNextPageOnceUntilTheLoadIsFinished() {
        assertEquals(0, loadMoreCount);
        scrollTo(listView.getCount() - 2);
        assertEquals(1, loadMoreCount);

        // Still loading: leaving the end and coming back sends no second request.
        scrollTo(0);
        scrollTo(listView.getCount() - 2);
        assertEquals(1, loadMoreCount);

        listView.stopLoadMore();
        scrollTo(0);
        scrollTo(listView.getCount() - 2);
        assertEquals(2, loadMoreCount);
    }

    @Test
    public void disabledLoadMoreSendsNoRequest() {
        listView.setPullLoadEnabled(false);
        scrollTo(listView.getCount() - 2);
        assertEquals(0, loadMoreCount);
    }

    @Test
    public void pullingTheFirstRowDownFarEnoughRefreshes() {
        long now = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // A short pull springs back without a request.
        listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 20, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 20, 0));
        assertEquals(0, refreshCount);

        listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(1, refreshCount);
    }
}
