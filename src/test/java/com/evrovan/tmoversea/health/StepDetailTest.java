package com.evrovan.tmoversea.health;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.open;
import static com.evrovan.tmoversea.health.HealthSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HealthDetailActivity;
import com.evrovan.tmoversea.activity.HealthShareRankActivity;
import com.evrovan.tmoversea.activity.WeiboShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 78: the step detail (STEP_HISTORY_URL) with the watch's rank among all watches and among
 * its friends, and the rank shared from there.
 */
@RunWith(RobolectricTestRunner.class)
public class StepDetailTest {
    private HealthSupport health;

    @Before
    public void setUp() throws Exception {
        health = new HealthSupport();
    }

    @After
    public void tearDown() throws Exception {
        health.stop();
    }

    private HealthDetailActivity openDetail(int showType) {
        return open(HealthDetailActivity.class,
                new Intent().putExtra("UserId", health.watch.userId).putExtra("ShowType", showType));
    }

    /** The share card of today's 4500 steps, from the step detail the health home's profiles open. */
    private com.evrovan.tmoversea.activity.HealthHomeShareActivity openTheDaysCard() throws Exception {
        health.backend.health.setBody(health.watch.userId, 140f, 35f);
        health.backend.health.addSteps(health.watch.userId, System.currentTimeMillis(), 4500);
        // the profiles, as the health home refreshed them
        final com.evrovan.tmoversea.activity.HealthActivity home = open(
                com.evrovan.tmoversea.activity.HealthActivity.class,
                new Intent().putExtra("UserId", health.watch.userId));
        await(() -> text(home, R.id.step_text).equals("4500"));

        final HealthDetailActivity detail = openDetail(0);
        await(() -> "4500".equals(text(detail, R.id.step_text)));
        detail.getRightButton().performClick();
        return openNext(detail, com.evrovan.tmoversea.activity.HealthHomeShareActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheDaysStepsAndTheRankAmongAllWatches() throws Exception {
        long now = System.currentTimeMillis();
        health.backend.health.addSteps(health.watch.userId, now, 1200);
        health.backend.health.addSteps(health.watch.userId, now - 3600000L, 800);
        health.backend.health.addSteps("50900", now, 5000);

        final HealthDetailActivity detail = openDetail(0);
        await(() -> "2000".equals(text(detail, R.id.step_text)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_layout).getVisibility());

        detail.findViewById(R.id.rank_tab_layout).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rank_layout).getVisibility());
        ListView ranks = detail.findViewById(R.id.rank_list);
        // the header, the two watches (most steps first), the footer
        assertEquals(4, ranks.getCount());
        assertEquals("No. 2 of 2", text(detail, R.id.content_text));
        assertEquals(detail.getResources().getColor(R.color.orange),
                ((TextView) detail.findViewById(R.id.content_text)).getCurrentTextColor());
    }

    @Test
    public void withoutFriendsTheFriendTabInvitesAndCannotBeShared() throws Exception {
        health.backend.health.addSteps(health.watch.userId, System.currentTimeMillis(), 300);
        final HealthDetailActivity detail = openDetail(2);
        await(() -> "300".equals(text(detail, R.id.step_text)));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.friend_empty_layout).getVisibility());
        assertFalse(detail.getRightButton().isEnabled());

        health.backend.health.addFriend(health.watch.userId, "50900");
        final HealthDetailActivity again = openDetail(2);
        await(() -> ((ListView) again.findViewById(R.id.friend_list)).getCount() == 4);
        // the tab decides on the invitation when it is shown: the ranking came after that
        again.findViewById(R.id.friend_tab_layout).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.friend_empty_layout).getVisibility());
        assertTrue(again.getRightButton().isEnabled());
    }

    @Test
    public void aSharedRankListsTheFiveBestAndGoesToTheMicroblogWithItsText() throws Exception {
        long now = System.currentTimeMillis();
        health.backend.health.addSteps(health.watch.userId, now, 9000);
        for (int i = 1; i <= 5; i++) {
            health.backend.health.addSteps("5090" + i, now, 1000 * i);
        }
        final HealthDetailActivity detail = openDetail(1);
        await(() -> "9000".equals(text(detail, R.id.step_text)));
        // first of six: the green badge
        assertEquals(detail.getResources().getColor(R.color.green),
                ((TextView) detail.findViewById(R.id.content_text)).getCurrentTextColor());

        detail.getRightButton().performClick();
        HealthShareRankActivity share = openNext(detail, HealthShareRankActivity.class);
        // the header, the five best of six, the footer
        assertEquals(7, ((ListView) share.findViewById(R.id.list_view)).getCount());

        share.findViewById(R.id.weibo_share).performClick();
        WeiboShareActivity weibo = openNext(share, WeiboShareActivity.class);
        String content = weibo.getIntent().getStringExtra("content");
        assertTrue(content, content.contains("Lily") && content.contains("9000"));
        // the microblog app is not here: the share screen says so and closes
        assertTrue(weibo.isFinishing());
        assertEquals(weibo.getString(R.string.share_no_weibo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFriendRankGoesToTheMicroblogWithItsOwnPlace() throws Exception {
        long now = System.currentTimeMillis();
        health.backend.health.addSteps(health.watch.userId, now, 300);
        health.backend.health.addSteps("50900", now, 500);
        health.backend.health.addSteps("50901", now, 100);
        health.backend.health.addFriend(health.watch.userId, "50900");
        final HealthDetailActivity detail = openDetail(2);
        await(() -> ((ListView) detail.findViewById(R.id.friend_list)).getCount() == 4);
        detail.findViewById(R.id.friend_tab_layout).performClick();

        detail.getRightButton().performClick();
        HealthShareRankActivity share = openNext(detail, HealthShareRankActivity.class);
        share.findViewById(R.id.weibo_share).performClick();
        WeiboShareActivity weibo = openNext(share, WeiboShareActivity.class);
        // second of the two friends, not second of all three watches
        String content = weibo.getIntent().getStringExtra("content");
        assertTrue(content, content.contains("No. 2 of 2"));
    }

    @Test
    public void theDaysStepsAreSharedAsACardButNotWithoutTheChatApp() throws Exception {
        final com.evrovan.tmoversea.activity.HealthHomeShareActivity card = openTheDaysCard();
        await(() -> "4500".equals(text(card, R.id.step_value)));
        assertEquals("4500", text(card, R.id.current_step_text));
        assertEquals(card.getString(R.string.msg_target) + "10000", text(card, R.id.target_text));

        card.findViewById(R.id.btn_wechat_friend).performClick();
        assertEquals(card.getString(R.string.share_no_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void theCardShowsTheDaysProgressOnAPhoneWritingDecimalCommas() throws Exception {
        final com.evrovan.tmoversea.activity.HealthHomeShareActivity card = openTheDaysCard();
        await(() -> "4500".equals(text(card, R.id.current_step_text)));
        assertEquals(card.getString(R.string.msg_target) + "10000", text(card, R.id.target_text));
    }
}
