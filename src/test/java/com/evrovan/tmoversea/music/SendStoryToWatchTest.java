package com.evrovan.tmoversea.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.SendToTimoDialogActivity;
import com.evrovan.tmoversea.activity.StoryDetailActivity;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dialog.SendToTimoHelper;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Job 71: after a login from the launcher (the family's watches from the server's answers), a
 * story goes from the story screen to the child's watch (SHARE_TRACK_URL), the app shows
 * that it was sent, and the watch's answer by TCP (type 56) opens the notice. Then the rules of
 * choosing the watch: one member's device and online state, the confirmation on the first send
 * only, the picker of several members, and a watch the server does not know as the family's.
 */
@RunWith(RobolectricTestRunner.class)
public class SendStoryToWatchTest {
    private StorySupport story;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<TrackBean> tracks = new ArrayList<TrackBean>();
    private final AlbumBean album = new AlbumBean();

    @Before
    public void setUp() throws Exception {
        story = new StorySupport();
        // the helper keeps the preferences of the first test that loaded it; this test gets its own
        Field preferences = SendToTimoHelper.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, AppPreferences.getInstance());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        album.id = 5;
        album.title = "Night tales";
        TrackBean track = new TrackBean();
        track.id = 101;
        track.title = "The moon";
        track.duration = 60;
        track.play_url_32 = "http://127.0.0.1:1/moon.mp3";
        track.play_size_32 = 60000;
        track.album = album;
        StorySupport.sound(track.play_url_32, 60000);
        tracks.add(track);
        AppGlobals.currentUserInfo = new AllUserInfo();
        AppGlobals.currentUserInfo.members = new ArrayList<UserInfo.Member>();
    }

    @After
    public void tearDown() {
        story.stop();
        AppGlobals.currentUserInfo = new AllUserInfo();
    }

    /** A watch of the parent's family on the server; returns its user id. */
    private String watch(String name, int productVersion, int online) throws Exception {
        BindPaths.Watch watch = story.backend.bind.addWatch("T-" + name, name, productVersion);
        story.backend.bind.found(watch, story.account, "mom");
        watch.device.put("online", online);
        return watch.userId;
    }

    /** The parent logs in from the launcher; the app has the family's watches from the answers. */
    private void login() throws Exception {
        story.account.info.put("profile_completed", 1);
        app.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit().remove("token").commit();
        HealthSupport.loginFromTheLauncher(story.backend, story.account.mobile);
    }

    private void member(String userId, String name, int productVersion, int online) {
        UserInfo.Member member = new UserInfo.Member();
        member.user_id = userId;
        member.name = name;
        member.role_type = 1;
        member.binded = "1";
        AppGlobals.currentUserInfo.members.add(member);
        DeviceBean device = new DeviceBean();
        device.setUser_id(userId);
        device.product_version = productVersion;
        device.setOnline(online);
        AppGlobals.currentUserInfo.deviceBeans.add(device);
    }

    private StoryDetailActivity openStory() throws Exception {
        final StoryDetailActivity screen = StorySupport.open(StoryDetailActivity.class, new Intent().putExtra("Play", 1)
                .putExtra("TrackList", (Serializable) tracks).putExtra("AlbumBean", album)
                .putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_MUSIC", 0));
        StorySupport.await(() -> story.storyPlayer.isPlaying());
        return screen;
    }

    private static String notice(Intent intent) {
        SendToTimoDialogActivity dialog = StorySupport.open(SendToTimoDialogActivity.class, intent);
        return ((TextView) dialog.findViewById(R.id.notice_message)).getText().toString();
    }

    @Test
    public void aConfirmedStoryReachesTheWatchAndTheWatchsAnswerIsShown() throws Exception {
        String lily = watch("Lily", DeviceModel.T2.getCode(), 1);
        login();
        StoryDetailActivity screen = openStory();

        screen.findViewById(R.id.more_btn).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        TextView send = question.getWindow().findViewById(R.id.ok_btn);
        assertEquals(app.getString(R.string.confirm), send.getText().toString());
        send.performClick();

        StorySupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        JSONObject share = story.backend.tracks.shares().get(0);
        assertEquals(lily, share.getString("user_id"));
        assertEquals("The moon", share.getString("title"));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.send_to_watch_sent), notice(sent));

        // the watch tells the server it has the story; the server passes it on by TCP
        TcpServerStandIn tcp = new TcpServerStandIn(story.backend);
        tcp.start();
        tcp.pointAppHere();
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        try {
            TcpConnectionStarter.connect(service);
            StorySupport.await(() -> tcp.loggedInCount() == 1);
            tcp.send(56, new JSONObject().put("status", "downloaded").put("content", "The moon"));
            StorySupport.await(() -> shadowOf(service).peekNextStartedActivity() != null);
            assertEquals(app.getString(R.string.send_to_watch_downloaded) + "\nThe moon",
                    notice(shadowOf(service).getNextStartedActivity()));
        } finally {
            TcpConnectionStarter.disconnect(service);
            service.onDestroy();
            tcp.stop();
        }
    }

    @Test
    public void oneWatchThatCannotTakeTheStoryOrIsOfflineGetsNothing() throws Exception {
        watch("Tom", DeviceModel.T2.getCode(), 0);
        login();
        StoryDetailActivity screen = openStory();
        SendToTimoHelper.showSendDialog(screen, tracks.get(0), null);
        assertEquals(app.getString(R.string.send_to_watch_offline), notice(shadowOf(app).getNextStartedActivity()));

        AppGlobals.currentUserInfo.deviceBeans.get(0).product_version = DeviceModel.T1.getCode();
        SendToTimoHelper.showSendDialog(screen, tracks.get(0), null);
        assertEquals(app.getString(R.string.send_to_watch_unsupported), notice(shadowOf(app).getNextStartedActivity()));
        assertTrue(story.backend.tracks.shares().isEmpty());
    }

    @Test
    public void theFirstSendToAnM1WatchGoesStraightWithoutAskingAndSoDoesTheNext() throws Exception {
        watch("Ann", DeviceModel.M1.getCode(), 1);
        login();
        StoryDetailActivity screen = openStory();
        int dialogs = ShadowAlertDialog.getShownDialogs().size();

        screen.findViewById(R.id.more_btn).performClick();
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        StorySupport.await(() -> story.backend.tracks.shares().size() == 1);
        screen.findViewById(R.id.more_btn).performClick();

        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        StorySupport.await(() -> story.backend.tracks.shares().size() == 2);
    }

    @Test
    public void thePickerOfSeveralWatchesSendsOnlyToAnOnlineOne() throws Exception {
        // two watches of one family: the stand-in founds a family a watch, so the app is told both
        member(watch("Alexandra", DeviceModel.T2.getCode(), 0), "Alexandra", DeviceModel.T2.getCode(), 0);
        String ben = watch("Ben", DeviceModel.T2.getCode(), 1);
        member(ben, "Ben", DeviceModel.T2.getCode(), 1);
        AppPreferences.getInstance().setSendStoryToTimo(1);
        openStory().findViewById(R.id.more_btn).performClick();

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup rows = picker.getWindow().findViewById(R.id.LL_send_dialog_memembers);
        assertEquals(2, rows.getChildCount());
        TextView offlineName = rows.getChildAt(0).findViewById(R.id.member_name);
        assertEquals("Alexa...", offlineName.getText().toString());
        assertFalse(rows.getChildAt(0).performClick());
        rows.getChildAt(1).performClick();

        StorySupport.await(() -> story.backend.tracks.shares().size() == 1);
        assertEquals(ben, story.backend.tracks.shares().get(0).getString("user_id"));
    }

    @Test
    public void aWatchOutsideTheFamilyIsRefusedWithTheNoDevicesMessage() throws Exception {
        member("999", "Kim", DeviceModel.T2.getCode(), 1);
        AppPreferences.getInstance().setSendStoryToTimo(1);
        openStory().findViewById(R.id.more_btn).performClick();

        StorySupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_message) != null);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_message);
        assertEquals(app.getString(R.string.no_devices), message.getText().toString());
        assertTrue(story.backend.tracks.shares().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
