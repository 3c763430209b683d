package com.evrovan.tmoversea.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.CommonDialogActivity;
import com.evrovan.tmoversea.activity.EverydayStoryActivity;
import com.evrovan.tmoversea.activity.StoryDetailActivity;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Job 70: from the launcher, the me tab's stories and the evening stories lead to the player, with
 * its download button and placeholder background; a story plays in the story detail screen through MusicService's player; on mobile data
 * the first play asks (CommonDialogActivity type 2). Then the player's rules: play modes at the
 * ends of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayerTest {
    private StorySupport story;
    private final ArrayList<TrackBean> tracks = new ArrayList<TrackBean>();
    private final AlbumBean album = new AlbumBean();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        story = new StorySupport();
        album.id = 5;
        album.title = "Night tales";
        for (int i = 1; i <= 3; i++) {
            TrackBean track = new TrackBean();
            track.id = 100 + i;
            track.title = "Tale " + i;
            track.duration = 60;
            track.play_url_32 = "http://127.0.0.1:1/tale" + i + ".mp3";
            track.album = album;
            StorySupport.sound(track.play_url_32, 60000);
            tracks.add(track);
        }
    }

    @After
    public void tearDown() {
        story.stop();
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private StoryDetailActivity openDetail(int index) {
        return StorySupport.open(StoryDetailActivity.class, new Intent().putExtra("Play", 1)
                .putExtra("TrackList", (Serializable) tracks).putExtra("AlbumBean", album)
                .putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_MUSIC", index));
    }

    /** The me tab's stories, their evening stories, once the list shows this many. */
    private EverydayStoryActivity eveningStories(int shown) throws Exception {
        BasePageFragActivity page = story.storyPageFromTheMeTab();
        page.findViewById(R.id.story_evening_story).performClick();
        EverydayStoryActivity evening = StorySupport.open(EverydayStoryActivity.class, HealthSupport.next(page));
        ListView list = evening.findViewById(R.id.list);
        StorySupport.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + shown);
        return evening;
    }

    @Test
    public void theMeTabsStoriesLeadToThePlayerWithItsDownloadButton() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        JSONObject served = story.backend.tracks.addAlbum("Night tales", "bedtime");
        story.backend.tracks.addToAlbum(served, "Moon", 60, "http://127.0.0.1:1/moon.mp3");
        StorySupport.sound("http://127.0.0.1:1/moon.mp3", 60000);

        final EverydayStoryActivity evening = eveningStories(1);
        ListView list = evening.findViewById(R.id.list);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        final StoryDetailActivity player = StorySupport.open(StoryDetailActivity.class, HealthSupport.next(evening));
        StorySupport.await(() -> story.storyPlayer.isPlaying());
        assertEquals("Moon", story.storyPlayer.getTrackList().get(0).title);
        assertNotNull(((ImageView) player.findViewById(R.id.download_icon)).getDrawable());
        assertNotNull(((ImageView) player.findViewById(R.id.background_image)).getDrawable());
    }

    @Test
    public void aTapOnTheStoryTabsPlayButtonBeforeItsPlayerIsBoundOpensNothing() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // the player's service has not answered the story tab's bind yet
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        story.backend.tracks.addAlbum("Night tales", "bedtime");
        BasePageFragActivity page = story.storyPageFromTheMeTab();
        View play = page.findViewById(R.id.story_premier_tab_btn_play);
        assertTrue(play.isShown());
        play.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aNextPageOfStoriesThatCannotComeEndsItsLoading() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        JSONObject served = story.backend.tracks.addAlbum("Night tales", "bedtime");
        for (int i = 1; i <= 21; i++) {
            story.backend.tracks.addToAlbum(served, "Tale " + i, 60, "http://127.0.0.1:1/tale" + i + ".mp3");
        }
        EverydayStoryActivity evening = eveningStories(20);
        ListView list = evening.findViewById(R.id.list);
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        String loadMore = evening.getString(R.string.pull_load_list_load_more);
        assertTrue(WatchPageSupport.texts(footer).contains(loadMore));

        // the network is gone when the user asks for the next page
        story.backend.stop();
        footer.getChildAt(0).performClick();
        assertTrue(WatchPageSupport.texts(footer).contains(evening.getString(R.string.pull_load_list_loading)));
        StorySupport.await(() -> WatchPageSupport.texts(footer).contains(loadMore));
    }

    @Test
    public void theChosenStoryPlaysAndNextMovesOn() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        final StoryDetailActivity screen = openDetail(1);

        StorySupport.await(() -> story.storyPlayer.isPlaying() && screen.findViewById(R.id.play_pause_btn).isEnabled());
        assertEquals(102, story.storyPlayer.getCurrentTrackId());

        screen.findViewById(R.id.next_btn).performClick();
        StorySupport.await(() -> story.storyPlayer.getCurrentTrackId() == 103);
        assertTrue(story.storyPlayer.isPlaying());
    }

    @Test
    public void onMobileDataTheStoryWaitsForTheAnswer() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        openDetail(0);
        StorySupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent question = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonDialogActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(2, question.getIntExtra("type", 0));
        assertFalse(story.storyPlayer.isPlaying());

        CommonDialogActivity dialog = StorySupport.open(CommonDialogActivity.class, question);
        dialog.findViewById(R.id.ok_textview).performClick();
        StorySupport.await(() -> story.storyPlayer.isPlaying());
        assertEquals(101, story.storyPlayer.getCurrentTrackId());
    }

    @Test
    public void turningMobileDataDownKeepsTheStoryStoppedAndAsksAgain() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        openDetail(0);
        StorySupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        CommonDialogActivity dialog = StorySupport.open(CommonDialogActivity.class, shadowOf(app).getNextStartedActivity());

        dialog.findViewById(R.id.cancel_textview).performClick();
        assertFalse(story.storyPlayer.isPlaying());
        story.storyPlayer.play();

        assertFalse(story.storyPlayer.isPlaying());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void inListModeTheListEndsAtItsLastStory() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MusicLauncher.play(app, 2, 0, story.storyPlayer, tracks, album, true);

        story.storyPlayer.playNext();
        assertEquals(103, story.storyPlayer.getCurrentTrackId());
        story.storyPlayer.onCompletion();
        assertFalse(story.storyPlayer.isPlaying());
        assertEquals(2, story.storyPlayer.getPlayState());
    }

    @Test
    public void inSingleModeAStoryRepeatsAndNextWrapsRound() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MusicLauncher.play(app, 2, 0, story.storyPlayer, tracks, album, true);
        story.storyPlayer.switchPlayMode();

        story.storyPlayer.onCompletion();
        assertEquals(103, story.storyPlayer.getCurrentTrackId());
        assertTrue(story.storyPlayer.isPlaying());
        story.storyPlayer.playNext();
        assertEquals(101, story.storyPlayer.getCurrentTrackId());
    }
}
