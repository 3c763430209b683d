package com.evrovan.tmoversea.social;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.open;
import static com.evrovan.tmoversea.social.SocialSupport.texts;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.FlowMoreActivity;
import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.dataManager.FlowCache;
import com.evrovan.tmoversea.fragment.FlowMoreFragment;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.standin.BabyFeedPaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Job 66: the child's activity timeline (FlowMoreActivity, the watch page's "New things") lists
 * the server's items of the watch, keeps the newest in FlowCache and shows them from there first,
 * loads older pages, and reads the timeline again once an item the parent tapped was handled.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildTimelineTest {
    private static final long HOUR = 3600000L;
    private SocialSupport social;
    private BabyFeedPaths timeline;
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        social = new SocialSupport();
        timeline = social.health.backend.babyFeeds;
        FlowCache.deleteFlows(social.watchId);
    }

    @After
    public void tearDown() throws Exception {
        social.stop();
    }

    private void add(long id, int type, String content, long stamp, String config) throws Exception {
        timeline.add(social.watchId, new JSONObject().put("id", id).put("type", type).put("content", content)
                .put("stamp", stamp).put("config", config));
    }

    private Activity openTimeline() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), FlowMoreActivity.class).putExtra("baby", social.watchId));
    }

    @Test
    public void afterLoginTheTimelineShowsTheWatchsItemsAndKeepsThem() throws Exception {
        add(1, 6, "Called Mom", now - 2 * HOUR, "{\"len\":\"01:05\",\"add\":\"School\"}");
        add(2, 11, "Sunny today", now - HOUR, "{}");
        add(3, 24, "Not a kind the app knows", now - 3 * HOUR, "{}");
        Activity screen = social.loginAndOpenWatchFunction("New things");
        assertEquals(FlowMoreActivity.class, screen.getClass());
        await(() -> texts(screen).contains("Called Mom"));
        assertTrue(texts(screen).contains("Sunny today"));
        assertTrue(texts(screen).contains("01:05 · School"));
        assertFalse(texts(screen).contains("Not a kind the app knows"));
        assertEquals(2, FlowCache.loadFlows(social.watchId).size());
    }
    /** The timeline's rows, without the header and the end row. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The picture that ends the timeline, in the row below it. */
    private static View endRow(ListView list) {
        View end = null;
        for (int i = list.getAdapter().getCount() - list.getFooterViewsCount(); end == null; i++) {
            end = list.getAdapter().getView(i, null, list).findViewById(R.id.special_empty_img);
        }
        return end;
    }

    private static FlowMoreFragment fragment(Activity screen) {
        return (FlowMoreFragment) ((FlowMoreActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.flow_more_container);
    }

    @Test
    public void theKeptTimelineShowsWhenTheServerCannotBeReached() throws Exception {
        FlowBean<Object> alarm = new FlowBean<Object>();
        alarm.id = 5;
        alarm.type = FlowBean.TYPE_ALARM;
        alarm.content = "Alarm at 7:00";
        alarm.stamp = now - HOUR;
        FlowCache.saveFlows(RuntimeEnvironment.getApplication(), social.watchId,
                new ArrayList<FlowBean<?>>(Collections.singletonList(alarm)));
        ApiUrls.BABY_FEEDS_URL = "http://127.0.0.1:1/baby/feeds";
        try {
            Activity screen = openTimeline();
            await(() -> texts(screen).contains("Alarm at 7:00"));
        } finally {
            ApiUrls.rebuildUrls();
        }
    }

    @Test
    public void olderPagesAreAddedUntilAnEmptyPageEndsTheTimeline() throws Exception {
        for (int i = 1; i <= BabyFeedPaths.PAGE_SIZE + 2; i++) {
            add(i, FlowBean.TYPE_ALARM, "Alarm " + i, now - i * HOUR, "{}");
        }
        Activity screen = openTimeline();
        ListView list = screen.findViewById(R.id.flow_more_list);
        await(() -> rows(list) == BabyFeedPaths.PAGE_SIZE);
        View end = endRow(list);
        assertEquals(View.GONE, end.getVisibility());

        fragment(screen).onLoadMore();
        await(() -> rows(list) == BabyFeedPaths.PAGE_SIZE + 2);
        assertTrue(texts(list.getAdapter().getView(list.getHeaderViewsCount() + 11, null, list)).contains("Alarm 12"));
        assertEquals(View.GONE, end.getVisibility());
        fragment(screen).onLoadMore();
        await(() -> end.getVisibility() == View.VISIBLE);
        assertEquals(BabyFeedPaths.PAGE_SIZE + 2, rows(list));
        // only the first page, the newest, is kept
        assertEquals(BabyFeedPaths.PAGE_SIZE, FlowCache.loadFlows(social.watchId).size());
    }

    @Test
    public void aTappedBindItemIsHandledByTheServerAndTheTimelineReadAgain() throws Exception {
        add(7, FlowBean.TYPE_BIND, "Lily's watch is bound", now - 2 * HOUR, "{\"guide\":\"Say hello\"}");
        Activity screen = openTimeline();
        ListView list = screen.findViewById(R.id.flow_more_list);
        await(() -> rows(list) == 1);
        add(8, FlowBean.TYPE_ALARM, "Alarm at 8:00", now - HOUR, "{}");

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(texts(row).contains("Say hello"));
        row.performClick();
        await(() -> texts(screen).contains("Alarm at 8:00"));
        assertEquals(Collections.singletonList(7L), timeline.detailsAsked());
    }
}
