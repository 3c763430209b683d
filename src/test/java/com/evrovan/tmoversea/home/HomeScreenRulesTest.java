package com.evrovan.tmoversea.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.ApplyBindDialogActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.music.StorySupport;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.tencent.callsdk.ILVCallListener;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVIncomingNotification;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The home screen's rules: leaving takes a second back press, a kept notice pops up once, the
 * feed's comment input takes the tab bar's place while it is open, an apply to join the family, pushed over TCP, is counted
 * on the "me" tab's family row, and a video call that comes without its apply is answered busy.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenRulesTest {
    private HomeSupport home;
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        home = new HomeSupport("1,2");
        controller = home.openHomeLoggedIn();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    @Test
    public void leavingTakesASecondBackPress() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.one_more_press_to_exit_app), ShadowToast.getTextOfLatestToast());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNoticeKeptForTheHomeScreenIsShownOnceWhenItComesBack() {
        AppPreferences.getInstance().setOfflineVideoCallOverdueToast("Lily called while you were away");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Lily called while you were away", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPreferences.getInstance().getOfflineVideoCallOverdueToast());
    }

    @Test
    public void theCommentInputReplacesTheTabBarUntilItIsClosed() {
        View input = activity.findViewById(R.id.comment_input_layout);
        View tabBar = activity.findViewById(android.R.id.tabs);
        EditText text = (EditText) activity.findViewById(R.id.message_content_input);
        FeedItemBean.Comments comment = new FeedItemBean.Comments();
        comment.user.name = "Grandma";
        comment.user.role_name = "Nana";

        activity.showReplyInput(new FeedItemBean(), comment);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.INVISIBLE, tabBar.getVisibility());
        assertEquals("Reply Grandma(Nana)", text.getHint().toString());

        text.setText("See you");
        activity.showReplyInput(new FeedItemBean(), null);
        assertEquals(View.INVISIBLE, input.getVisibility());
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void anApplyToJoinPushedOverTcpIsCountedOnTheMeTab() throws Exception {
        TcpServerStandIn tcp = new TcpServerStandIn(home.backend);
        tcp.start();
        tcp.pointAppHere();
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        try {
            ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("i");
            TextView count = (TextView) activity.getSupportFragmentManager().findFragmentByTag("i").getView()
                    .findViewById(R.id.txt_unread_count);
            StorySupport.await(() -> tcp.loggedInCount() == 1);

            tcp.send(34, new JSONObject().put("notice_type", "applyBind").put("applybind_id", "a1")
                    .put("user_id", home.account.userId).put("family_id", home.watch.family.getString("id"))
                    .put("from_user_name", "Grandma").put("content", "Grandma asks to join").put("stamp", 1));
            StorySupport.await(() -> count.getVisibility() == View.VISIBLE);
            assertEquals("1", count.getText().toString());
            Intent dialog = shadowOf(service).getNextStartedActivity();
            assertEquals(ApplyBindDialogActivity.class.getName(), dialog.getComponent().getClassName());
        } finally {
            TcpConnectionStarter.stop(service);
            tcp.stop();
        }
    }

    @Test
    public void aVideoCallThatComesWithoutItsApplyIsAnsweredBusy() {
        final int[] ended = new int[1];
        ILVCallListener other = new ILVCallListener() {
            @Override
            public void onCallEstablish(int callId) {
            }

            @Override
            public void onCallEnd(int callId, int endResult, String endInfo) {
                ended[0] = endResult;
            }

            @Override
            public void onException(int id, int errCode, String errMsg) {
            }
        };
        ILVCallManager.getInstance().addCallListener(other);
        try {
            ILVCallManager.getInstance().deliverIncomingCall(2,
                    new ILVIncomingNotification(home.watch.userId, home.watch.userId, System.currentTimeMillis() / 1000));
            assertEquals(ILVCallManager.END_BUSY, ended[0]);
        } finally {
            ILVCallManager.getInstance().removeCallListener(other);
        }
    }
}
