package com.evrovan.tmoversea.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.FeedCommentListActivity;
import com.evrovan.tmoversea.activity.FeedItemDetailActivity;
import com.evrovan.tmoversea.activity.FeedTestSupport;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.PhotoChooseActivity;
import com.evrovan.tmoversea.activity.VideoActivity;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.social.SocialSupport;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.SyncTaskManager;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The family feed tab (job 58): after a login from the launcher, the posts the server has, newest
 * first under the cover header with the days photos are kept, and the older ones on "load more"; a
 * video post's row opening the player (job 63); another's post reported from its menu (job 61);
 * one's own post without pictures deleted from its menu;
 * its "add" button's sheet leading to the gallery picker (job 59's start); a comment notice over
 * TCP on the badge, the post and the notice list, which its Clear empties (job 62).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {
    private SocialSupport social;
    private BackendServer backend;
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        social = new SocialSupport();
        backend = social.health.backend;
        account = social.health.account;
        DbTestSupport.freshDatabase(TimelineDao.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putBoolean("ShowGuide2", true).commit();
    }

    @After
    public void tearDown() throws Exception {
        SyncTaskManager.getInstance().stop();
        social.stop();
    }

    /** After a login from the launcher, the home's feed tab. */
    private SocialFragment loginAndOpenFeedTab() throws Exception {
        HomeActivity home = social.loginAndOpenHome();
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        return (SocialFragment) home.getSupportFragmentManager().findFragmentByTag("social");
    }

    @Test
    public void afterALoginLoadMoreBringsTheOlderPostsUnderTheDefaultAvatar() throws Exception {
        for (int i = 1; i <= 13; i++) {
            backend.feeds.addFeed(account, 0, 1, "#" + i, "[]");
        }
        backend.feeds.keepDays = 7;
        SocialFragment feed = loginAndOpenFeedTab();
        HealthSupport.await(() -> feed.feedItems.size() == 10);
        ListView list = feed.listView;
        View header = list.getAdapter().getView(list.getHeaderViewsCount() - 2, null, list); // before the publish entry
        assertEquals("Photos are kept for 7 days", ((TextView) header.findViewById(R.id.photo_title)).getText().toString());
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("#13", ((TextView) newest.findViewById(R.id.feed_detail_desc)).getText().toString());
        assertNotNull(((ImageView) newest.findViewById(R.id.common_feed_avatar_view)).getDrawable());

        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        HealthSupport.await(() -> feed.feedItems.size() == 13);
        assertEquals("#4", feed.feedItems.get(9).getDesc());
        assertEquals("#1", feed.feedItems.get(12).getDesc());
    }

    /** Job 63 from the feed tab: a video post's row has the play mark and its picture opens the player. */
    @Test
    public void afterALoginAVideoPostsPictureOpensThePlayer() throws Exception {
        String url = backend.baseUrl() + "/files/clip.mp4";
        backend.feeds.addFeed(account, 0, 3, "clip", new JSONArray().put(new JSONObject().put("video_url", url)
                .put("photos", new JSONObject().put("small", "clip.jpg"))).toString());
        SocialFragment feed = loginAndOpenFeedTab();
        HealthSupport.await(() -> feed.feedItems.size() == 1);
        ListView list = feed.listView;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.feed_play_icon).getVisibility());

        ((ViewGroup) row.findViewById(R.id.feed_detail_images)).getChildAt(0).performClick();
        Intent player = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url, player.getStringExtra("Path"));
    }

    /** Job 63: saving a video post the server no longer has tells the user and closes the wait. */
    @Test
    public void aVideoThatCannotBeDownloadedIsNotSavedAndTheUserIsTold() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        backend.feeds.addFeed(account, 0, 3, "clip", new JSONArray().put(new JSONObject()
                .put("video_url", backend.baseUrl() + "/files/gone.mp4")
                .put("photos", new JSONObject().put("small", "clip.jpg"))).toString());
        SocialFragment feed = loginAndOpenFeedTab();
        HealthSupport.await(() -> feed.feedItems.size() == 1);
        ListView list = feed.listView;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ((ViewGroup) row.findViewById(R.id.feed_detail_images)).getChildAt(0).performClick();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class,
                shadowOf(feed.getActivity()).getNextStartedActivity()).setup().get();

        player.findViewById(R.id.root_layout).performLongClick();
        assertTrue(FeedTestSupport.clickInDialog(player.getString(R.string.local_save)));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        HealthSupport.await(() -> !waiting.isShowing());
        assertEquals(player.getString(R.string.unmount_sdcard), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The feed tab in a screen of its own: home's tab bar has no tabs under Robolectric (its
     * TabHost keeps no indicator), so home can't be opened here.
     */
    private SocialFragment openFeedTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SocialFragment social = new SocialFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, social, "social").commitNow();
        return social;
    }

    @Test
    public void theFeedTabShowsTheServersPostsNewestFirst() throws Exception {
        backend.feeds.addFeed(account, 0, 1, "first day at school", "[]");
        backend.feeds.addFeed(account, 0, 1, "lunch", "[]");
        final SocialFragment social = openFeedTab();

        assertTrue(FeedTestSupport.waitFor(() -> social.feedItems.size() == 2));
        ListView list = social.listView;
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("lunch", ((TextView) newest.findViewById(R.id.feed_detail_desc)).getText().toString());
    }

    @Test
    public void afterALoginACommentNoticeOverTcpFillsTheBadgeThePostAndTheNoticeList() throws Exception {
        TcpServerStandIn tcp = new TcpServerStandIn(backend);
        tcp.start();
        tcp.pointAppHere();
        long id = backend.feeds.addFeed(account, 0, 1, "garden", "[]").getLong("id");
        SocialFragment feed = loginAndOpenFeedTab();
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        try {
            TcpConnectionStarter.connect(service);
            HealthSupport.await(() -> tcp.loggedInCount() == 1 && feed.feedItems.size() == 1);
            tcp.send(34, new JSONObject().put("notice_id", "n1").put("notice_type", "comment").put("feed_id", id)
                    .put("comment_id", 7).put("content", "lovely").put("desc", "lovely").put("stamp", 5000)
                    .put("sender", new JSONObject().put("user_id", 70009).put("name", "Grandpa")));
            HealthSupport.await(() -> "1".equals(feed.unreadBadgeText.getText().toString())
                    && feed.unreadBadgeText.getVisibility() == View.VISIBLE);
            assertEquals("lovely", feed.feedItems.get(0).comments.get(0).comment);

            feed.getView().findViewById(R.id.feed_hint_layout).performClick();
            FeedCommentListActivity notices = HealthSupport.openNext(feed.getActivity(), FeedCommentListActivity.class);
            ListView rows = notices.findViewById(R.id.refresh_list);
            assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
            List<String> row = WatchPageSupport.texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows));
            assertTrue(row.toString(), row.contains("Grandpa") && row.contains("lovely"));

            // the post's detail: its poster has no photo, so the placeholder
            rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
            FeedItemDetailActivity detail = HealthSupport.openNext(notices, FeedItemDetailActivity.class);
            HealthSupport.await(() -> "garden".equals(((TextView) detail.findViewById(R.id.feed_detail_desc)).getText().toString()));
            assertEquals(R.drawable.gallery_placeholder, shadowOf(((ImageView) detail.findViewById(R.id.feed_detail_avatar))
                    .getDrawable()).getCreatedFromResId());

            // a comment notice on another post, while this one is open, stays off this one
            ListView comments = detail.findViewById(R.id.lv_detail_comments);
            int shown = comments.getAdapter().getCount();
            long other = backend.feeds.addFeed(account, 0, 1, "lunch", "[]").getLong("id");
            tcp.send(34, new JSONObject().put("notice_id", "n2").put("notice_type", "comment").put("feed_id", other)
                    .put("comment_id", 8).put("content", "yummy").put("desc", "yummy").put("stamp", 6000)
                    .put("sender", new JSONObject().put("user_id", 70009).put("name", "Grandpa")));
            HealthSupport.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
            assertEquals(shown, comments.getAdapter().getCount());

            // clearing the notices: Cancel keeps them, Clear empties the list
            View empty = notices.findViewById(R.id.layout_no_packet);
            assertTrue(notices.findViewById(R.id.right_text).isShown());
            notices.findViewById(R.id.right_text).performClick();
            assertTrue(FeedTestSupport.clickInDialog("Cancel"));
            assertEquals(View.GONE, empty.getVisibility());
            notices.findViewById(R.id.right_text).performClick();
            assertTrue(FeedTestSupport.clickInDialog("Clear"));
            assertEquals(View.VISIBLE, empty.getVisibility());
        } finally {
            TcpConnectionStarter.stop(service);
            tcp.stop();
        }
    }

    @Test
    public void aPostOfAnotherReportedFromItsMenuReachesTheServer() throws Exception {
        Accounts.Account grandpa = backend.accounts.add("13800000061", "secret");
        long id = backend.feeds.addFeed(grandpa, 0, 1, "garden", "[]").getLong("id");
        final SocialFragment social = openFeedTab();
        assertTrue(FeedTestSupport.waitFor(() -> social.feedItems.size() == 1));
        ListView list = social.listView;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);

        row.findViewById(R.id.common_feed_more_action_btn).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.feed_action_report).performClick();

        assertTrue(FeedTestSupport.waitFor(() -> backend.feeds.reports.size() == 1));
        assertEquals(id, backend.feeds.reports.get(0).getLong("feed_id"));
        assertEquals("feed", backend.feeds.reports.get(0).getString("type"));
        assertTrue(FeedTestSupport.waitFor(() -> social.getString(R.string.feed_report_share_btn_tip)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void afterALoginOnesOwnPostWithoutPicturesDeletedFromItsMenuLeavesTheFeed() throws Exception {
        backend.feeds.addFeed(account, 0, 1, "garden", "[]");
        SocialFragment feed = loginAndOpenFeedTab();
        HealthSupport.await(() -> feed.feedItems.size() == 1);
        ListView list = feed.listView;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);

        row.findViewById(R.id.common_feed_more_action_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.feed_action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, feed.feedItems.size());
    }

    @Test
    public void theAddButtonOffersTheGalleryPicker() throws Exception {
        SocialFragment social = openFeedTab();

        social.publishButton.performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        FeedTestSupport.clickText(sheet.getWindow().getDecorView(), social.getString(R.string.publish_choose_photo));

        Intent next = shadowOf(social.getActivity()).getNextStartedActivity();
        assertEquals(PhotoChooseActivity.class.getName(), next.getComponent().getClassName());
    }

}
