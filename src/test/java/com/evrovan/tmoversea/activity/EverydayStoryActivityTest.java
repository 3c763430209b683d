package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.music.StorySupport;
import com.evrovan.tmoversea.paths.AppGlobals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 73: the everyday stories list from the server's story pages; a tapped story opens the player
 * on that story alone.
 */
@RunWith(RobolectricTestRunner.class)
public class EverydayStoryActivityTest {
    private StorySupport story;

    @Before
    public void setUp() throws Exception {
        story = new StorySupport();
        AppGlobals.currentUserInfo = new AllUserInfo();
        AppGlobals.currentUserInfo.members = new ArrayList<>();
        JSONObject album = story.backend.tracks.addAlbum("Night tales", "bedtime");
        story.backend.tracks.addToAlbum(album, "Moon", 60, "http://127.0.0.1:1/moon.mp3");
        story.backend.tracks.addToAlbum(album, "Stars", 90, "http://127.0.0.1:1/stars.mp3");
    }

    @After
    public void tearDown() {
        story.stop();
    }

    @Test
    public void theStoriesListAndATapOpensThePlayerOnOne() throws Exception {
        final EverydayStoryActivity screen = StorySupport.open(EverydayStoryActivity.class, new Intent());
        StorySupport.await(() -> screen.tracks.size() == 2);
        assertEquals(2, screen.pageIndex);

        screen.listView.performItemClick(null, screen.listView.getHeaderViewsCount() + 1, 0);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), player.getComponent().getClassName());
        List<TrackBean> chosen = (List<TrackBean>) player.getSerializableExtra("TrackList");
        assertEquals(1, chosen.size());
        assertEquals("Stars", chosen.get(0).title);
    }
}
