package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.music.StorySupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Job 73: the bedtime story schedule as the everyday stories screen opens it (its members and
 * default schedules): it shows the watch's schedule from the server, and a switched-on schedule
 * with a new workday time is saved on the server and the caller is told to read them again.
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

    private ScheduleSetActivity open() {
        ArrayList<UserInfo.Member> members = new ArrayList<UserInfo.Member>();
        UserInfo.Member member = new UserInfo.Member();
        member.user_id = "7";
        member.name = "Lily";
        members.add(member);
        ArrayList<ScheduleStoryBean> defaults = new ArrayList<ScheduleStoryBean>();
        ScheduleStoryBean bean = new ScheduleStoryBean();
        bean.type = 2;
        bean.workday_time = 1260;
        bean.weekend_time = 1290;
        bean.user_id = 7;
        defaults.add(bean);
        return StorySupport.open(ScheduleSetActivity.class, new Intent().putExtra("members", members)
                .putExtra("scheduleBeans", defaults).putExtra("fromPage", 1));
    }

    private static String text(ScheduleSetActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSwitchedOnScheduleIsSavedOnTheServer() throws Exception {
        final ScheduleSetActivity screen = open();
        StorySupport.await(() -> screen.currentStory != null && "Lily 1/1".equals(text(screen, R.id.schedule_page_text)));
        assertEquals("21:00", text(screen, R.id.schedule_workday_time));
        assertEquals("Off", text(screen, R.id.schedule_summary));

        screen.findViewById(R.id.schedule_state_toggle).performClick();
        screen.findViewById(R.id.schedule_workday_time).performClick();
        screen.onTimeSet(null, 20, 30);
        assertEquals("On: 20:30 on workdays, 21:30 at weekends", text(screen, R.id.schedule_summary));
        screen.findViewById(R.id.right_text).performClick();
        StorySupport.await(() -> story.backend.tracks.schedule("7", 2) != null);

        JSONObject saved = story.backend.tracks.schedule("7", 2);
        assertEquals(1, saved.getInt("state"));
        assertEquals(1230, saved.getInt("workday_time"));
        assertEquals(1290, saved.getInt("weekend_time"));
        assertEquals(12, shadowOf(screen).getResultCode());
    }
}
