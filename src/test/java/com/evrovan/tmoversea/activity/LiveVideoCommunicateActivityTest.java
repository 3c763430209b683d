package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.handler.TcpMessageHandler;
import com.evrovan.tmoversea.utils.CallStateManager;
import com.evrovan.tmoversea.utils.CallStatus;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVIncomingNotification;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 30 and 31: an incoming video call is answered (the call connects, the other side's picture
 * fills the screen) and hung up; a call the user places waits for an answer and shows how it ends;
 * a bad link turns a video call into a voice call; from the launcher's login, the watch tab places
 * a call the watch answers, and a second call after the first screen is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoCommunicateActivityTest {

    @Before
    public void signIn() throws Exception {
        // the home screens of earlier tests, never destroyed, still listen for incoming calls and
        // would answer this test's call as busy (it came without the server's apply)
        java.lang.reflect.Field listeners = ILVCallManager.class.getDeclaredField("incomingListeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(ILVCallManager.getInstance())).clear();
        ILiveLoginManager.getInstance().iLiveLogin("42", "sig", new ILiveLoginManager.ILiveCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
        CallStateManager.callState = CallStatus.inAnOnlineCall;
    }

    @After
    public void dropTheSender() {
        TCPService.tcpSendHandler = null;
    }

    private static Intent call(int direction) {
        return new Intent(RuntimeEnvironment.getApplication(), LiveVideoCommunicateActivity.class)
                .putExtra("type", direction).putExtra("LocalUserId", "42").putExtra("userName", "Tom")
                .putStringArrayListExtra("callMembers", new ArrayList<String>(Arrays.asList("7")));
    }

    private static String status(LiveVideoCommunicateActivity activity) {
        return ((TextView) activity.findViewById(R.id.call_status)).getText().toString();
    }

    private static void closeAfterTwoSeconds(LiveVideoCommunicateActivity activity) {
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIncomingVideoCallIsAnsweredAndHungUp() {
        int callId = ILVCallManager.getInstance().deliverIncomingCall(2, new ILVIncomingNotification("7", "7", 1L));
        Intent intent = call(CallDirection.InCommingCall.getValue()).putExtra("callId", callId).putExtra("callType", 2);
        LiveVideoCommunicateActivity activity = Robolectric.buildActivity(LiveVideoCommunicateActivity.class, intent)
                .setup().get();
        assertEquals(activity.getString(R.string.recipient_has_received_an_invite_from) + activity.getString(R.string.call_in_video_call)
                + activity.getString(R.string.call_answer_or_reject), status(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_accept).getVisibility());

        activity.findViewById(R.id.call_accept).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.call_info_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.call_accept).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_duration_text).getVisibility());
        // both first frames came: the other side's picture is in the large window
        assertEquals("7", activity.avRootView.getViewByIndex(0).getIdentifier());

        activity.findViewById(R.id.call_hangUp).performClick();
        assertEquals(activity.getString(R.string.call_is_canceled_by_you), status(activity));
        assertFalse(activity.findViewById(R.id.call_hangUp).isEnabled());
        closeAfterTwoSeconds(activity);
    }

    @Test
    public void aPlacedCallWaitsAndShowsTheOtherSideDeclined() {
        Intent intent = call(CallDirection.MakeCall.getValue()).putExtra("CallType", 2);
        LiveVideoCommunicateActivity activity = Robolectric.buildActivity(LiveVideoCommunicateActivity.class, intent)
                .setup().get();
        assertEquals(activity.getString(R.string.call_has_sent_an_invite_to) + activity.getString(R.string.call_in_video_call)
                + activity.getString(R.string.call_wait_recipient_to_answer), status(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.call_accept).getVisibility());

        ILVCallManager.getInstance().deliverCallEnd(activity.callId, ILVCallManager.END_REJECT, "refuse");

        assertEquals(activity.getString(R.string.call_the_other_side_has_reject_the_invite), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.call_hangUp).isEnabled());
        closeAfterTwoSeconds(activity);
    }

    @Test
    public void aPlacedCallWithNoAnswerTimesOut() {
        Intent intent = call(CallDirection.MakeCall.getValue()).putExtra("CallType", 2);
        LiveVideoCommunicateActivity activity = Robolectric.buildActivity(LiveVideoCommunicateActivity.class, intent)
                .setup().get();

        ILVCallManager.getInstance().deliverCallEnd(activity.callId, ILVCallManager.END_NO_ANSWER, "timeout");

        assertEquals(activity.getString(R.string.call_is_no_answer), status(activity));
        closeAfterTwoSeconds(activity);
    }

    @Test
    public void aBadLinkTurnsTheVideoCallIntoAVoiceCall() {
        // the TCP sender, which here only keeps what the screen hands it
        final List<Message> sent = new ArrayList<Message>();
        TCPService.tcpSendHandler = new TcpMessageHandler(null, null, Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                sent.add(Message.obtain(msg));
                return true;
            }
        };
        Intent intent = call(CallDirection.MakeCall.getValue()).putExtra("CallType", 2);
        LiveVideoCommunicateActivity activity = Robolectric.buildActivity(LiveVideoCommunicateActivity.class, intent)
                .setup().get();
        ILVCallManager.getInstance().deliverAnswer(activity.callId);
        assertEquals(View.GONE, activity.findViewById(R.id.call_info_layout).getVisibility());

        activity.checkNetworkQuality(new ILiveQualityData(1000, 2000));
        assertEquals(View.GONE, activity.findViewById(R.id.call_info_layout).getVisibility());

        activity.checkNetworkQuality(new ILiveQualityData(3500, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_info_layout).getVisibility());
        assertEquals(activity.getString(R.string.call_is_converted_to_audio_call), status(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_background_maks).getVisibility());
        // the switch is asked of the watch as TCP packet 123
        assertEquals(1, sent.size());
        assertEquals(123, sent.get(0).arg1);
    }

    /** The call screen the watch tab's call button starts, once the server's answer came. */
    private static LiveVideoCommunicateActivity callTheWatch(ChatTestSupport.FromTheLauncher at) throws Exception {
        assertTrue(at.home.findViewById(R.id.timo_watch_call).isShown());
        at.home.findViewById(R.id.timo_watch_call).performClick();
        return ChatViewActivityTest.launch(LiveVideoCommunicateActivity.class, HealthSupport.next(at.home));
    }

    @Test
    public void theWatchTabPlacesAVideoCallTheWatchAnswersAndASecondCallFollows() throws Exception {
        // the other tests' sign-in to the video service is not this user's
        ILiveLoginManager.getInstance().iLiveLogout();
        ChatTestSupport.FromTheLauncher at = new ChatTestSupport.FromTheLauncher("13800000031").login();
        try {
            LiveVideoCommunicateActivity call = callTheWatch(at);
            assertEquals(at.me.userId, ILiveLoginManager.getInstance().getMyUserId());
            assertEquals("Tom", ((TextView) call.findViewById(R.id.call_name)).getText().toString());
            assertEquals("Inviting to a video call, waiting for an answer…", status(call));

            ILVCallManager.getInstance().deliverAnswer(call.callId);
            assertEquals(View.GONE, call.findViewById(R.id.call_info_layout).getVisibility());
            assertEquals(at.watch.userId, call.avRootView.getViewByIndex(0).getIdentifier());
            int camera = ILVCallManager.getInstance().getCurCameraId();
            call.findViewById(R.id.call_switch_camera).performClick();
            assertEquals(1 - camera, ILVCallManager.getInstance().getCurCameraId());
            call.findViewById(R.id.call_hangUp).performClick();
            assertEquals(call.getString(R.string.call_is_canceled_by_you), status(call));
            closeAfterTwoSeconds(call);
            ChatViewActivityTest.screens.remove(ChatViewActivityTest.screens.size() - 1).pause().stop().destroy();

            LiveVideoCommunicateActivity second = callTheWatch(at);
            ILVCallManager.getInstance().deliverAnswer(second.callId);
            assertEquals(at.watch.userId, second.avRootView.getViewByIndex(0).getIdentifier());
            second.findViewById(R.id.call_hangUp).performClick();
            closeAfterTwoSeconds(second);
        } finally {
            at.stop();
        }
    }

    @Test
    public void theWatchAsksToGoOnByVoiceAndTheVideoCallTurnsIntoAVoiceCall() throws Exception {
        ILiveLoginManager.getInstance().iLiveLogout();
        ChatTestSupport.FromTheLauncher at = new ChatTestSupport.FromTheLauncher("13800000032").login();
        try {
            LiveVideoCommunicateActivity call = callTheWatch(at);
            ILVCallManager.getInstance().deliverAnswer(call.callId);
            assertEquals(View.GONE, call.findViewById(R.id.call_info_layout).getVisibility());

            // the watch's request to switch, as TCP packet 123 (sub_type 29, "apply")
            at.tcp.send(123, new JSONObject().put("sub_type", 29).put("data", new JSONObject().put("type", "apply")
                    .put("data", new JSONObject().put("from_user_id", Long.parseLong(at.watch.userId))
                            .put("to_ids", new JSONArray().put(at.me.userId)).put("call_id", call.callId))));
            HealthSupport.await(() -> call.findViewById(R.id.call_info_layout).getVisibility() == View.VISIBLE);
            assertEquals(call.getString(R.string.call_is_converted_to_audio_call), status(call));
            assertEquals(View.VISIBLE, call.findViewById(R.id.call_background_maks).getVisibility());
            call.findViewById(R.id.call_hangUp).performClick();
            closeAfterTwoSeconds(call);
            ChatViewActivityTest.screens.remove(ChatViewActivityTest.screens.size() - 1).pause().stop().destroy();
        } finally {
            at.stop();
        }
    }
}
