package com.evrovan.tmoversea.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.NewsColumnActivity;
import com.evrovan.tmoversea.activity.NewsColumnListActivity;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.music.StorySupport;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 76 and 77: a watch is subscribed to an audio news column and its tracks play (the column
 * list, then the column's screen, with the backend stand-in holding columns, tracks and
 * subscriptions); the headline push switch is turned off and on. Then the rules they rest on:
 * tracks come 20 at a time, a refused subscription flips back, mobile data asks before playing,
 * a refused switch stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnsAndPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StorySupport story;
    private AppPreferences keptPreferences;
    private long column;

    @Before
    public void setUp() throws Exception {
        story = new StorySupport();
        // the data managers keep the preferences of the first test that loaded them
        keptPreferences = BaseDataManager.preferences;
        BaseDataManager.preferences = AppPreferences.getInstance();
        network(ConnectivityManager.TYPE_WIFI);
        column = story.backend.news.addColumn("Bedtime", "Short stories");
    }

    @After
    public void tearDown() {
        story.stop();
        BaseDataManager.preferences = keptPreferences;
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void tracks(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            String url = "http://127.0.0.1:1/news" + i + ".mp3";
            StorySupport.sound(url, 30000);
            story.backend.news.addTrack(column, "News " + i, url, 30);
        }
    }

    /** The column's screen, opened from the column list as a user taps its row. */
    private NewsColumnActivity openColumn() throws Exception {
        NewsColumnListActivity columns = StorySupport.open(NewsColumnListActivity.class,
                new Intent().putExtra("userid", "watch1"));
        final ListView list = (ListView) columns.findViewById(R.id.listView);
        StorySupport.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        NewsColumnActivity screen = StorySupport.open(NewsColumnActivity.class, shadowOf(columns).getNextStartedActivity());
        StorySupport.await(() -> trackCount(screen) > 0);
        return screen;
    }

    private static View trackRow(NewsColumnActivity screen, int index) {
        ListView tracks = (ListView) screen.findViewById(R.id.listView);
        return tracks.getAdapter().getView(tracks.getHeaderViewsCount() + index, null, tracks);
    }

    private static int trackCount(NewsColumnActivity screen) {
        ListView tracks = (ListView) screen.findViewById(R.id.listView);
        return ((HeaderViewListAdapter) tracks.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void theWatchIsSubscribedToAColumnAndItsNewsPlays() throws Exception {
        tracks(2);
        NewsColumnActivity screen = openColumn();
        assertEquals("News 1", ((TextView) trackRow(screen, 0).findViewById(R.id.news_column_item_text)).getText().toString());

        final TextView subscribe = (TextView) screen.findViewById(R.id.subscribeButton);
        subscribe.performClick();
        StorySupport.await(() -> screen.findViewById(R.id.loadingBar).getVisibility() == View.GONE);
        assertTrue(story.backend.news.subscriptions.contains("watch1:" + column));
        assertEquals(app.getString(R.string.listening_no), subscribe.getText().toString());

        trackRow(screen, 1).findViewById(R.id.news_column_item_play_btn).performClick();
        StorySupport.await(() -> story.soundPlayer.isPlaying());
        assertEquals("http://127.0.0.1:1/news2.mp3", story.soundPlayer.getCurrentUrl());
    }

    @Test
    public void tracksComeTwentyAtATimeUntilTheColumnsTotal() throws Exception {
        tracks(25);
        final NewsColumnActivity screen = openColumn();
        assertEquals(20, trackCount(screen));

        screen.onLoadMore();
        StorySupport.await(() -> trackCount(screen) == 25);
        assertEquals("News 21", ((TextView) trackRow(screen, 20).findViewById(R.id.news_column_item_text)).getText().toString());
    }

    @Test
    public void aRefusedSubscriptionFlipsBack() throws Exception {
        tracks(1);
        NewsColumnActivity screen = openColumn();
        AppPreferences.getInstance().putString("token", "expired");

        TextView subscribe = (TextView) screen.findViewById(R.id.subscribeButton);
        subscribe.performClick();
        StorySupport.await(() -> screen.findViewById(R.id.loadingBar).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.listening_listening), subscribe.getText().toString());
        assertTrue(story.backend.news.subscriptions.isEmpty());
    }

    @Test
    public void onMobileDataANewsTrackPlaysOnlyOnceTheUserGoesOn() throws Exception {
        tracks(1);
        NewsColumnActivity screen = openColumn();
        network(ConnectivityManager.TYPE_MOBILE);

        trackRow(screen, 0).findViewById(R.id.news_column_item_play_btn).performClick();
        assertFalse(story.soundPlayer.isPlaying());
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getWindow().findViewById(R.id.ok_btn).performClick();
        StorySupport.await(() -> story.soundPlayer.isPlaying());
    }

    private BasePageFragActivity openPushSwitch() {
        return StorySupport.open(BasePageFragActivity.class, new Intent()
                .putExtra("BUNDLE_KEY_NAME", FragmentPage.teemoPushControl.name())
                .putExtra("BUNDLE_KEY_ARGS", new Bundle()));
    }

    private static int drawn(BasePageFragActivity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.news_push_switch_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHeadlinePushIsTurnedOffAndOn() throws Exception {
        final BasePageFragActivity page = openPushSwitch();
        assertEquals(R.drawable.switch_on, drawn(page));

        page.findViewById(R.id.news_push_switch_icon).performClick();
        StorySupport.await(() -> drawn(page) == R.drawable.switch_off);
        assertEquals(0, story.backend.watch.pushSwitch(story.account.userId));

        page.findViewById(R.id.news_push_switch_icon).performClick();
        StorySupport.await(() -> drawn(page) == R.drawable.switch_on);
        assertEquals(1, story.backend.watch.pushSwitch(story.account.userId));
    }

    @Test
    public void aRefusedPushSwitchStaysAsItWas() throws Exception {
        BasePageFragActivity page = openPushSwitch();
        AppPreferences.getInstance().putString("token", "expired");

        page.findViewById(R.id.news_push_switch_icon).performClick();
        StorySupport.await(() -> "token expired".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.switch_on, drawn(page));
    }
}
