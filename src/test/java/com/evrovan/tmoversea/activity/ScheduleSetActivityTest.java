package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.music.StorySupport;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 73: from the launcher, the bedtime story schedule as the everyday stories screen opens it
 * (the watches that keep a story schedule, with default schedules): it shows the watch's
 * schedule, and a switched-on schedule with a new workday time is saved on the server and the
 * caller is told to read them again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSetActivityTest {
    private StorySupport story;

    @Before
    public void setUp() throws Exception {
        story = new StorySupport();
    }

    @After
    public void tearDown() {
        story.stop();
    }

    /** From the launcher: the watch page's story function, its evening stories, their manage button. */
    private ScheduleSetActivity open() throws Exception {
        story.backend.tracks.addAlbum("Night tales", "bedtime");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().clear().commit();
        WatchPageSupport.signInWithWatch(story.backend, DeviceModel.T2.getCode(), 1);
        Activity stories = WatchPageSupport.tapFunction(WatchPageSupport.openWatchPage(), FunctionItem.story);
        // the grid shows its footer once the page's albums have come
        StorySupport.await(() -> stories.findViewById(R.id.story_evening_story) != null);
        stories.findViewById(R.id.story_evening_story).performClick();
        Activity everyday = HealthSupport.open(HealthSupport.next(stories));
        everyday.findViewById(R.id.btn_manage).performClick();
        return (ScheduleSetActivity) HealthSupport.open(HealthSupport.next(everyday));
    }

    private static String text(ScheduleSetActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSwitchedOnScheduleIsSavedOnTheServer() throws Exception {
        final ScheduleSetActivity screen = open();
        StorySupport.await(() -> screen.currentStory != null && "Mia 1/1".equals(text(screen, R.id.schedule_page_text)));
        assertEquals("21:00", text(screen, R.id.schedule_workday_time));
        assertEquals("Off", text(screen, R.id.schedule_summary));

        screen.findViewById(R.id.schedule_state_toggle).performClick();
        screen.findViewById(R.id.schedule_workday_time).performClick();
        screen.onTimeSet(null, 20, 30);
        assertEquals("On: 20:30 on workdays, 21:30 at weekends", text(screen, R.id.schedule_summary));
        screen.findViewById(R.id.right_text).performClick();
        StorySupport.await(() -> story.backend.tracks.schedule(WatchPageSupport.WATCH_ID, 2) != null);

        JSONObject saved = story.backend.tracks.schedule(WatchPageSupport.WATCH_ID, 2);
        assertEquals(1, saved.getInt("state"));
        assertEquals(1230, saved.getInt("workday_time"));
        assertEquals(1290, saved.getInt("weekend_time"));
        assertEquals(12, shadowOf(screen).getResultCode());
    }
}
