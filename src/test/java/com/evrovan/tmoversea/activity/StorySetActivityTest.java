package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.music.StorySupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 74: stories on the watch. Off, one tap turns them on on the server; on, the tap asks first
 * and only the confirmation turns them off.
 */
@RunWith(RobolectricTestRunner.class)
public class StorySetActivityTest {
    private StorySupport story;

    @Before
    public void setUp() throws Exception {
        story = new StorySupport();
    }

    @After
    public void tearDown() {
        story.stop();
    }

    private StorySetActivity open(int open) {
        return StorySupport.open(StorySetActivity.class,
                new Intent().putExtra("user_id", "watch-7").putExtra("Open", open));
    }

    @Test
    public void aTapTurnsStoriesOnOnTheWatch() throws Exception {
        final StorySetActivity screen = open(0);

        screen.findViewById(R.id.setting_icon1).performClick();
        StorySupport.await(() -> screen.openType == 1);

        assertEquals(1, story.backend.tracks.storyOpen("watch-7"));
        assertEquals(R.mipmap.ic_toggle_oval_on, shadowOf(screen.modeIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void turningStoriesOffAsksFirst() throws Exception {
        final StorySetActivity screen = open(1);

        screen.findViewById(R.id.setting_icon1).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(-1, story.backend.tracks.storyOpen("watch-7"));
        question.getWindow().findViewById(R.id.ok_btn).performClick();
        StorySupport.await(() -> screen.openType == 0);

        assertEquals(0, story.backend.tracks.storyOpen("watch-7"));
    }
}
