package com.evrovan.tmoversea.social;

import static com.evrovan.tmoversea.watchpage.WatchPageSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.evrovan.tmoversea.adapter.FlowAdapter;
import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.dataManager.FlowCache;
import com.evrovan.tmoversea.views.FlowMusicView;
import com.evrovan.tmoversea.views.FlowView.BindView;
import com.evrovan.tmoversea.views.FlowView.FlowImgView;
import com.evrovan.tmoversea.views.FlowView.FlowSportMedal;
import com.evrovan.tmoversea.views.FlowView.FlowTextView;
import com.evrovan.tmoversea.views.FlowView.FlowWeatherView;
import com.evrovan.tmoversea.views.FlowView.FriendView;
import com.evrovan.tmoversea.views.FlowView.GuideView;
import com.evrovan.tmoversea.views.FlowView.PhoneCallInRejectView;
import com.evrovan.tmoversea.views.FlowView.PhoneCallInView;
import com.evrovan.tmoversea.views.FlowView.PhoneCallOutRejectView;
import com.evrovan.tmoversea.views.FlowView.PhoneCallOutView;
import com.evrovan.tmoversea.views.FlowView.StoryView;
import com.evrovan.tmoversea.views.FlowView.VideoCallInFailureView;
import com.evrovan.tmoversea.views.FlowView.VideoCallInSuccessView;
import com.evrovan.tmoversea.views.FlowView.VideoCallOutFailureView;
import com.evrovan.tmoversea.views.FlowView.VideoCallOutSuccessView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The timeline's rules: the row each kind of item gets, and the timeline kept per child. */
@RunWith(RobolectricTestRunner.class)
public class FlowRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static FlowBean<?> item(int type, String content) {
        FlowBean<Object> item = new FlowBean<Object>();
        item.type = type;
        item.content = content;
        item.config = "{}";
        item.convert(new Gson());
        return item;
    }

    @Test
    public void eachKindOfItemGetsItsOwnRowWhichShowsIt() {
        Class<?>[] rows = {FlowMusicView.class, StoryView.class, BindView.class, FlowTextView.class,
            FlowImgView.class, PhoneCallInView.class, PhoneCallOutView.class, PhoneCallOutRejectView.class,
            FlowImgView.class, FlowImgView.class, FlowWeatherView.class, GuideView.class, FriendView.class,
            GuideView.class, FlowSportMedal.class, FlowImgView.class, FlowTextView.class, FlowTextView.class,
            PhoneCallInRejectView.class, VideoCallInSuccessView.class, VideoCallInFailureView.class,
            VideoCallOutSuccessView.class, VideoCallOutFailureView.class};
        List<FlowBean<?>> items = new ArrayList<FlowBean<?>>();
        for (int type = 1; type <= rows.length; type++) {
            items.add(item(type, "item " + type));
        }
        FlowAdapter adapter = new FlowAdapter(context, items, "7", null, null, null);
        ListView list = new ListView(context);
        assertEquals(rows.length, adapter.getViewTypeCount());
        for (int position = 0; position < rows.length; position++) {
            View row = adapter.getView(position, null, list);
            assertEquals("type " + (position + 1), rows[position], row.getClass());
            assertTrue(texts(row).contains("item " + (position + 1)));
        }
        // a row of a kind, recycled, shows the next item of that kind
        View storyRow = adapter.getView(1, null, list);
        items.set(1, item(FlowBean.TYPE_STORY, "another story"));
        assertSame(storyRow, adapter.getView(1, storyRow, list));
        assertTrue(texts(storyRow).contains("another story"));
        assertFalse(texts(storyRow).contains("item 2"));
    }

    @Test
    public void theTimelineIsKeptPerChildAndAnUnreadableOneReadsAsNone() throws Exception {
        ArrayList<FlowBean<?>> lily = new ArrayList<FlowBean<?>>();
        lily.add(item(FlowBean.TYPE_ALARM, "Alarm at 7:00"));
        FlowCache.saveFlows(context, "lily", lily);
        FlowCache.saveFlows(context, "max", new ArrayList<FlowBean<?>>());

        assertEquals("Alarm at 7:00", FlowCache.loadFlows("lily").get(0).content);
        assertTrue(FlowCache.loadFlows("max").isEmpty());
        FlowCache.deleteFlows("lily");
        assertTrue(FlowCache.loadFlows("lily").isEmpty());

        FileOutputStream broken = new FileOutputStream(context.getDir("flow", Context.MODE_PRIVATE) + "max_flow.dat");
        broken.write("not a timeline".getBytes("UTF-8"));
        broken.close();
        assertTrue(FlowCache.loadFlows("max").isEmpty());
    }
}
