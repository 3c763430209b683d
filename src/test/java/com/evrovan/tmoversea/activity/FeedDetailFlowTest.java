package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.SyncTaskManager;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The feed's notices and a post's detail (job 62) as the app opens them, with a comment sent from
 * there (job 60), the post deleted from its menu (job 61) and its share sheet (job 64); the
 * backend stand-in answers and the sync queue sends.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailFlowTest {
    private BackendServer backend;
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        backend = FeedTestSupport.startBackend();
        account = FeedTestSupport.signIn(backend, "13800000062", "Mum");
        SyncTaskManager.getInstance().start();
        SyncTaskManager.getInstance().activate();
    }

    @After
    public void tearDown() {
        SyncTaskManager.getInstance().stop();
        backend.stop();
    }

    private FeedCommentItemBean notice(long feedId, String noticeId, String type, long stamp) {
        FeedCommentItemBean notice = new FeedCommentItemBean();
        notice.notice_id = noticeId;
        notice.feed_id = feedId;
        notice.notice_type = type;
        notice.content = "lovely";
        notice.user_id = Long.parseLong(account.userId);
        notice.sender.user_id = 77;
        notice.sender.name = "Grandpa";
        notice.sender.role_name = "";
        notice.stamp = stamp;
        notice.img_url = "";
        notice.feed_type = 1;
        return notice;
    }

    /** The detail screen as a notice row opens it, once its post has come from the server. */
    private FeedItemDetailActivity openDetailFromNotices(long feedId) throws Exception {
        TimelineDao.getInstance().insertComment(notice(feedId, "n1", "comment", 2000));
        FeedCommentListActivity notices = Robolectric.buildActivity(FeedCommentListActivity.class).setup().get();
        PullLoadListView list = (PullLoadListView) notices.findViewById(R.id.refresh_list);
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(FeedItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        final FeedItemDetailActivity detail = Robolectric.buildActivity(FeedItemDetailActivity.class, opened).setup().get();
        assertTrue(FeedTestSupport.waitFor(() -> detail.feedItem != null));
        return detail;
    }

    @Test
    public void aNoticeOpensThePostFromTheServerAndACommentSentThereReachesIt() throws Exception {
        final JSONObject post = backend.feeds.addFeed(account, 0, 1, "at the zoo", "[]");
        FeedItemDetailActivity detail = openDetailFromNotices(post.getLong("id"));

        assertEquals("at the zoo", ((TextView) detail.findViewById(R.id.feed_detail_desc)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_comment_send)).setText("so big!");
        detail.findViewById(R.id.btn_send).performClick();

        assertEquals(1, detail.adapter.getCount());
        assertTrue(FeedTestSupport.waitFor(() -> post.getJSONArray("comments").length() == 1));
        assertEquals("so big!", post.getJSONArray("comments").getJSONObject(0).getString("comment"));
    }

    @Test
    public void aPostDeletedFromItsMenuIsGoneFromTheServer() throws Exception {
        final long id = backend.feeds.addFeed(account, 0, 1, "old photo", "[]").getLong("id");
        FeedItemDetailActivity detail = openDetailFromNotices(id);

        detail.findViewById(R.id.common_feed_more_action_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.feed_action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(detail.isFinishing());
        assertTrue(FeedTestSupport.waitFor(() -> backend.feeds.feed(id) == null));
    }

    @Test
    public void sharingToTheChatAppWithoutItSaysSo() throws Exception {
        JSONObject post = backend.feeds.addFeed(account, 0, 1, "share me", "[]");
        FeedItemDetailActivity detail = openDetailFromNotices(post.getLong("id"));

        detail.findViewById(R.id.common_feed_more_action_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.feed_action_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        FeedTestSupport.clickText(sheet.getWindow().getDecorView(), detail.getString(R.string.share_wechat_session));

        assertEquals(detail.getString(R.string.share_no_wechat), ShadowToast.getTextOfLatestToast());
    }

}
