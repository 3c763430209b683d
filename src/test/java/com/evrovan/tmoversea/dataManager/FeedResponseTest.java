package com.evrovan.tmoversea.dataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The feed's answers through the app's own handlers: job 58's page (FEED_LIST_URL, FeedListResponse,
 * TimelineCache) and job 60's like (LIKE_FEED_URL, FeedDetailHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedResponseTest {
    private BackendServer backend;
    private Context context;
    private Accounts.Account account;
    private String token;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        context = RuntimeEnvironment.getApplication();
        account = backend.accounts.add("13800000058", "secret");
        token = backend.accounts.newToken(account);
        context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("userid", account.userId).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private HttpRequestTest.Outcome requestPage(int direction, long time) throws InterruptedException {
        RequestParams params = new RequestParams();
        params.a("direction", direction + "");
        params.a("time", time + "");
        params.a("token", token);
        params.a("type", "0");
        HttpRequestTest.Outcome outcome = new HttpRequestTest.Outcome();
        new HttpClient().send(ApiUrls.FEED_LIST_URL, params, new FeedListResponse(context, ApiUrls.FEED_LIST_URL,
                false, AppPreferences.getInstance(), direction, context, outcome));
        outcome.await();
        return outcome;
    }

    /** Keeps what FeedDetailHandler hands on: the post, or the server's message as progress. */
    static class LikeOutcome extends HttpRequestTest.Outcome implements ProgressResultCallback {
        volatile Object[] progress;

        @Override
        public void onProgress(Object... pInfo) {
            progress = pInfo;
            success = pInfo;
        }
    }

    private LikeOutcome like(long feedId) throws InterruptedException {
        RequestParams params = new RequestParams();
        params.a("feed_id", feedId + "");
        params.a("user_id", account.userId);
        params.a("token", token);
        LikeOutcome outcome = new LikeOutcome();
        new HttpClient().send(ApiUrls.LIKE_FEED_URL, params,
                new FeedDetailHandler(context, ApiUrls.LIKE_FEED_URL, true, outcome));
        outcome.await();
        return outcome;
    }

    @Test
    public void aLikeTogglesAndTheHandlerHandsOnThePostWithItsLikes() throws Exception {
        long id = backend.feeds.addFeed(account, 0, 1, "photos", "[]").getLong("id");

        FeedItemBean liked = (FeedItemBean) like(id).success[0];
        FeedItemBean unliked = (FeedItemBean) like(id).success[0];

        assertEquals(id, liked.id);
        assertTrue(liked.liked);
        assertEquals(1, liked.like_count);
        assertEquals(Long.parseLong(account.userId), liked.likes.get(0).user_id);
        assertFalse(unliked.liked);
        assertEquals(0, unliked.likes.size());
    }

    @Test
    public void aLikeOfAMissingPostReachesTheCallerAsProgressWithTheServersMessage() throws Exception {
        LikeOutcome outcome = like(424242);

        assertEquals("feed not found", outcome.progress[0]);
    }

    @Test
    public void aRefreshedPageKeepsFeedTypesOneToThreeAndIsCachedWithItsBanner() throws Exception {
        backend.feeds.addFeed(account, 0, 1, "photos", "[{\"photos\":{\"small\":\"s1\"},\"width\":4,\"height\":3}]");
        backend.feeds.addFeed(account, 0, 9, "unknown kind", "[]");
        backend.feeds.addFeed(account, 0, 3, "video", "[]");
        backend.feeds.keepDays = 3;

        HttpRequestTest.Outcome outcome = requestPage(1, System.currentTimeMillis() + 1000);

        assertNotNull(outcome.success);
        List<FeedItemBean> feeds = (List<FeedItemBean>) outcome.success[0];
        assertEquals(2, feeds.size());
        assertEquals("video", feeds.get(0).getDesc());
        assertEquals("photos", feeds.get(1).getDesc());
        assertEquals("s1", feeds.get(1).imgList.get(0).photos.small);
        assertEquals(2, TimelineCache.loadTimeline().size());
        assertEquals(3, AppPreferences.getInstance().getUploadPhotosTime());
    }

    @Test
    public void anOlderPageIsDeliveredWithoutReplacingTheCache() throws Exception {
        backend.feeds.addFeed(account, 0, 1, "old", "[]");
        requestPage(1, System.currentTimeMillis() + 1000);
        backend.feeds.addFeed(account, 0, 2, "new", "[]");

        HttpRequestTest.Outcome outcome = requestPage(2, System.currentTimeMillis() + 1000);

        assertEquals(2, ((List<FeedItemBean>) outcome.success[0]).size());
        List<FeedItemBean> cached = TimelineCache.loadTimeline();
        assertEquals(1, cached.size());
        assertEquals("old", cached.get(0).getDesc());
    }
}
