package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.music.StorySupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 69: an album's stories from the server, newest first; the order button asks again from the
 * first page in the other order, and a tapped story opens the player on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {
    private StorySupport story;
    private AlbumBean album = new AlbumBean();

    @Before
    public void setUp() throws Exception {
        story = new StorySupport();
        JSONObject served = story.backend.tracks.addAlbum("Night tales", "bedtime");
        for (int i = 1; i <= 3; i++) {
            story.backend.tracks.addToAlbum(served, "Tale " + i, 60, "http://127.0.0.1:1/tale" + i + ".mp3");
        }
        album.id = served.getInt("id");
        album.title = "Night tales";
        album.intro = "Stories for the night";
    }

    @After
    public void tearDown() {
        story.stop();
    }

    private static String firstTitle(TrackActivity screen) {
        return ((TrackBean) screen.trackListView.getAdapter().getItem(screen.trackListView.getHeaderViewsCount())).title;
    }

    @Test
    public void theAlbumsStoriesListAndOpenThePlayer() throws Exception {
        final TrackActivity screen = StorySupport.open(TrackActivity.class, new Intent().putExtra("AlbumBean", album));
        StorySupport.await(() -> screen.adapter != null && screen.trackList.size() == 3);
        assertEquals("3 stories", ((TextView) screen.findViewById(R.id.track_count)).getText().toString());
        assertEquals("Tale 3", firstTitle(screen));

        screen.findViewById(R.id.sort).performClick();
        StorySupport.await(() -> "Tale 1".equals(firstTitle(screen)));
        assertEquals(3, screen.trackList.size());

        ListView list = screen.trackListView;
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_MUSIC", -1));
        assertEquals(1, player.getIntExtra("Play", -1));
    }
}
