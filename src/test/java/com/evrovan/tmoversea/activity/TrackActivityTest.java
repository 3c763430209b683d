package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.music.StorySupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 69: from the launcher, the me tab's Stories page opens the album tapped on its grid, and
 * lists its stories from the server, newest first; the order button asks again from the
 * first page in the other order, and a tapped story opens the player on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {
    private StorySupport story;

    @Before
    public void setUp() throws Exception {
        story = new StorySupport();
        for (int i = 1; i <= 4; i++) {
            story.backend.tracks.addAlbum("Album " + i, "fun");
        }
        JSONObject served = story.backend.tracks.addAlbum("Night tales", "bedtime");
        for (int i = 1; i <= 3; i++) {
            story.backend.tracks.addToAlbum(served, "Tale " + i, 60, "http://127.0.0.1:1/tale" + i + ".mp3");
        }
    }

    @After
    public void tearDown() {
        story.stop();
    }

    private static String firstTitle(TrackActivity screen) {
        return ((TrackBean) screen.trackListView.getAdapter().getItem(screen.trackListView.getHeaderViewsCount())).title;
    }

    /** Taps the album of that title on the story page's grid; the screen the page starts. */
    private static Intent tap(BasePageFragActivity page, String title) throws Exception {
        GridView grid = page.findViewById(R.id.story_gridview);
        int position = 0;
        while (!(grid.getItemAtPosition(position) instanceof AlbumBean
                && title.equals(((AlbumBean) grid.getItemAtPosition(position)).title))) {
            position++;
        }
        grid.performItemClick(null, position, 0);
        return HealthSupport.next(page);
    }

    @Test
    public void theTappedAlbumsStoriesListAndOpenThePlayer() throws Exception {
        BasePageFragActivity page = story.storyPageFromTheMeTab();
        assertEquals("Album 1", ((AlbumBean) tap(page, "Album 1").getSerializableExtra("AlbumBean")).title);
        final TrackActivity screen = (TrackActivity) HealthSupport.open(tap(page, "Night tales"));
        assertEquals("Night tales", ((TextView) screen.findViewById(R.id.album_title)).getText().toString());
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
