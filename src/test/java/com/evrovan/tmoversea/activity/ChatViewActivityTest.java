package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.CollectionDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.media.RingMediaPlayer;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.ChatPaths;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The family chat, reached from the launcher's login through the home's watch tab, with the backend
 * and TCP stand-ins answering: a voice from the watch arrives, shows unheard and plays after the
 * start tone; a typed text and a picture go out as chat packets and are acknowledged; a tap on the
 * picture opens the gallery. Job 22: the chat list's rows; job 23: a voice-only watch's hold-to-talk
 * bar; job 24: the emoticons; jobs 25 and 27: the watch's photo, the camera's photo, a received and
 * a sent voice shared; job 26: the family chat's members and its messages cleared, a custom
 * group's message and leaving the group.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatViewActivityTest {

    static final String FAMILY = "100";
    static final String WATCH = "7";

    ChatTestSupport.FromTheLauncher at;
    BackendServer backend;
    TcpServerStandIn tcp;
    Accounts.Account me;
    String family;
    String watch;

    @Rule
    public TestName test = new TestName();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        DbTestSupport.freshDatabase(CacheDatabase.class, ChatSessionDao.class, ChatDataManager.class,
                CollectionDao.class, ApplyBindDao.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        newPlayer();
        at = new ChatTestSupport.FromTheLauncher("13800000001");
        if (test.getMethodName().startsWith("voiceOnly")) { // the family's watch a T1
            at.watch.device.put("product_version", DeviceModel.T1.getCode());
        }
        // the server's emoticon package: ten, more than a page of the panel holds
        for (int i = 1; i <= 10; i++) {
            at.backend.chat.addEmoticon("smile " + i);
        }
        at.login();
        backend = at.backend;
        tcp = at.tcp;
        me = at.me;
        family = at.family;
        watch = at.watch.userId;
    }

    @After
    public void tearDown() {
        at.stop();
    }

    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Opens a screen as the app starts it; closeScreens destroys it (its receivers go). */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    static void closeScreens() {
        for (ActivityController<? extends Activity> controller : screens) {
            controller.pause().stop().destroy();
        }
        screens.clear();
    }

    /** A signed-in parent of the family, without the stand-ins: fresh stores, the family, a new player. */
    static void signedIn(String userId) throws Exception {
        DbTestSupport.freshDatabase(CacheDatabase.class, ChatSessionDao.class, ChatDataManager.class,
                CollectionDao.class, ApplyBindDao.class);
        AppGlobals.chatMessages.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().putString("userid", userId).commit();
        AppPreferences.getInstance().setFamilyId(FAMILY);
        AppGlobals.currentUserInfo = family(userId);
        newPlayer();
    }

    /** The shared player is made anew for each test's application. */
    static void newPlayer() throws Exception {
        java.lang.reflect.Field player = RingMediaPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        player.set(null, null);
    }

    /** The signed-in parent, bound, with the family's watch (a model that shows pictures). */
    static AllUserInfo family(String userId) {
        AllUserInfo info = new AllUserInfo();
        info.userId = userId;
        info.userName = "Mum";
        info.isBind = 1;
        UserInfo.Member watch = new UserInfo.Member();
        watch.user_id = WATCH;
        watch.name = "Tom";
        watch.role_type = 1;
        watch.binded = "1";
        UserInfo.Member parent = new UserInfo.Member();
        parent.user_id = userId;
        parent.name = "Mum";
        parent.role_type = 2;
        parent.binded = "1";
        info.members.add(watch);
        info.members.add(parent);
        DeviceBean device = new DeviceBean();
        device.user_id = WATCH;
        device.product_version = DeviceModel.E2.getCode();
        info.deviceBeans.add(device);
        return info;
    }

    /** A chat packet from the watch to the family: JSON, then the voice's bytes. */
    void watchSendsVoice(String id, int seconds) throws Exception {
        byte[] json = new JSONObject().put("id", id).put("chat_type", 1).put("content_type", 1)
                .put("from_user_id", Long.parseLong(watch)).put("to_id", Long.parseLong(family))
                .put("stamp", System.currentTimeMillis())
                .put("content", new JSONObject().put("voice_length", seconds)).toString().getBytes("UTF-8");
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(json.length >> 8);
        content.write(json.length & 0xff);
        content.write(json);
        content.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        assertEquals(1, tcp.sendTo(me.userId, 122, content.toByteArray()));
    }

    /** Waits (20 s at most) until the family chat holds that many stored messages. */
    void awaitStored(int count) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (CacheDatabase.getInstance().getMessages(family, 1, me.userId).size() < count
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, CacheDatabase.getInstance().getMessages(family, 1, me.userId).size());
    }

    /** The chat list, opened from the home's watch tab. */
    SessionActivity openSessions() throws Exception {
        assertTrue(at.home.findViewById(R.id.timo_sessions).isShown());
        at.home.findViewById(R.id.timo_sessions).performClick();
        return launch(SessionActivity.class, HealthSupport.next(at.home));
    }

    /** The family chat, opened by a tap on its row in the chat list. */
    ChatViewActivity openFamilyChat() throws Exception {
        SessionActivity sessions = openSessions();
        ListView list = (ListView) sessions.findViewById(R.id.session_list);
        BindFlowSupport.await(() -> list.getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(sessions).getNextStartedActivity();
        assertEquals(ChatViewActivity.class.getName(), open.getComponent().getClassName());
        return launch(ChatViewActivity.class, open);
    }

    static View row(ChatViewActivity chat, int position) {
        return chat.messageList.getAdapter().getView(position + chat.messageList.getHeaderViewsCount(), null,
                chat.messageList);
    }

    @Test
    public void voiceFromTheWatchPlaysAfterTheToneAndIsHeard() throws Exception {
        watchSendsVoice("7_1", 3);
        awaitStored(1);
        ChatViewActivity chat = openFamilyChat();

        assertEquals(1, chat.messages.size());
        View voice = row(chat, 0);
        assertEquals("3s", ((TextView) voice.findViewById(R.id.bubble_voice_length)).getText().toString());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.bubble_unread).getVisibility());
        assertEquals("Tom", ((TextView) voice.findViewById(R.id.username)).getText().toString());

        voice.findViewById(R.id.bubble_voice_length).performClick();
        ShadowMediaPlayer player = shadowOf(RingMediaPlayer.getInstance());
        // the start tone, then the voice itself
        player.invokeCompletionListener();
        assertEquals(DataSource.toDataSource(chat.messages.get(0).getContent()), player.getDataSource());
        assertTrue(chat.messages.get(0).isPlaying());
        assertTrue(CacheDatabase.getInstance().getMessages(family, 1, me.userId).get(0).isReadflag());
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.bubble_unread).getVisibility());
    }

    @Test
    public void typedTextGoesOutAndIsAcknowledged() throws Exception {
        watchSendsVoice("7_1", 2);
        awaitStored(1);
        ChatViewActivity chat = openFamilyChat();

        chat.voiceToggle.setChecked(true);
        chat.inputEditText.setText("dinner at six");
        chat.findViewById(R.id.chat_send_button).performClick();

        TcpServerStandIn.Packet packet = tcp.awaitPacket(122, 5000);
        assertNotNull(packet);
        JSONObject json = packet.json();
        assertEquals("dinner at six", json.getJSONObject("content").getString("text"));
        assertEquals(1, json.getInt("chat_type"));
        assertEquals(Long.parseLong(family), json.getLong("to_id"));
        assertEquals("", chat.inputEditText.getText().toString());

        ChatMsgBean sent = chat.messages.get(1);
        assertEquals("dinner at six", sent.getContent());
        BindFlowSupport.await(() -> sent.getChatsendflag() == 1);
        View row = row(chat, 1);
        assertEquals("dinner at six", ((TextView) row.findViewById(R.id.system_message_text)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.bubble_sending).getVisibility());
    }

    @Test
    public void pictureIsUploadedSentAndOpensInTheGallery() throws Exception {
        watchSendsVoice("7_1", 2);
        awaitStored(1);
        ChatViewActivity chat = openFamilyChat();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "swing.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        chat.findViewById(R.id.chat_plus_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getWindow().findViewById(R.id.photo_choice_gallery).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(PhotoChooseActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(picture.getPath());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ImageList", chosen));

        TcpServerStandIn.Packet packet = tcp.awaitPacket(122, 10000);
        assertNotNull(packet);
        List<JSONObject> uploaded = backend.chat.images();
        assertEquals(1, uploaded.size());
        assertEquals(uploaded.get(0).getString("image_id"),
                packet.json().getJSONObject("content").getString("image_id"));
        assertEquals(40, uploaded.get(0).getLong("width"));
        ChatMsgBean sent = chat.messages.get(1);
        BindFlowSupport.await(() -> sent.getChatsendflag() == 1);

        row(chat, 1).findViewById(R.id.bubble_image).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GalleryViewActivity.class.getName(), gallery.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<GalleryImage> paths = (List<GalleryImage>) gallery.getSerializableExtra("Paths");
        assertEquals(picture.getPath(), paths.get(0).path);
        GalleryViewActivity viewer = launch(GalleryViewActivity.class, gallery);
        assertEquals(1, viewer.pager.getAdapter().getCount());
        viewer.pager.getChildAt(0).findViewById(R.id.gallery_image).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** Job 23: a voice-only watch's chat records on its hold-to-talk bar; job 27: the sent voice is picked. */
    @Test
    public void voiceOnlyWatchsHoldToTalkBarSendsAVoicePickedToShare() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (short) (6000 * Math.sin(i / 4.0));
                }
                SystemClock.sleep(20);
                return size;
            }
        });
        watchSendsVoice("7_1", 2);
        awaitStored(1);
        ChatViewActivity chat = openFamilyChat();
        shadowOf(Looper.getMainLooper()).idle();
        TextView bar = chat.findViewById(R.id.chat_group_title_text);
        assertTrue(bar.isShown());
        assertEquals("Hold to talk", bar.getText().toString());
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f;
        float y = at[1] + bar.getHeight() / 2f;

        chat.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        long end = System.currentTimeMillis() + 1300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        chat.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        TcpServerStandIn.Packet packet = tcp.awaitPacket(122, 10000);
        assertNotNull(packet);
        JSONObject json = packet.json();
        assertEquals(json.toString(), Long.parseLong(family), json.getLong("to_id"));
        assertTrue(json.getJSONObject("content").getInt("voice_length") >= 1);
        int jsonLength = (packet.content[0] & 0xff) << 8 | (packet.content[1] & 0xff);
        assertEquals("#!AMR", new String(packet.content, 2 + jsonLength, 5, "US-ASCII"));
        ChatMsgBean sent = chat.messages.get(1);
        assertEquals(1, sent.getChattype());
        BindFlowSupport.await(() -> sent.getChatsendflag() == 1);
        row(chat, 1).findViewById(R.id.bubble_voice_length).performLongClick();
        View share = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.picker_2);
        assertTrue(share.isShown());
        share.performClick();
        assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void unacknowledgedMessageIsSentAgainFromItsRetryMark() throws Exception {
        ChatMsgBean old = new ChatMsgBean();
        long long_ago = System.currentTimeMillis() - AppGlobals.cacheExpireMillis - 60000;
        old.setId(me.userId + "_" + long_ago);
        old.setUserid(me.userId);
        old.setLoginuserid(me.userId);
        old.setToId(family);
        old.setChatStyle(1);
        old.setChattype(11);
        old.setContent("home by five");
        old.setMsgType(false);
        old.setInsertstamp(long_ago);
        old.setServicestamp(long_ago);
        CacheDatabase.getInstance().saveChatMessage(old);
        ChatDataManager.getInstance().saveSession(old, "");
        ChatViewActivity chat = openFamilyChat();

        View row = row(chat, 0);
        View retry = row.findViewById(R.id.bubble_unread);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ok_btn).performClick();

        TcpServerStandIn.Packet packet = tcp.awaitPacket(122, 5000);
        assertNotNull(packet);
        assertEquals(old.getId(), packet.json().getString("id"));
        assertEquals("home by five", packet.json().getJSONObject("content").getString("text"));
        BindFlowSupport.await(() -> chat.messages.get(0).getChatsendflag() == 1);
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.base_title_text)).getText().toString();
    }

    @Test
    public void theWatchTabOpensTheFamilyChatAndTheChatListShowsWhatCameLast() throws Exception {
        assertTrue(at.home.findViewById(R.id.timo_watch_chat).isShown());
        at.home.findViewById(R.id.timo_watch_chat).performClick();
        ChatViewActivity fromTheWatch = launch(ChatViewActivity.class, HealthSupport.next(at.home));
        assertEquals("Family chat", title(fromTheWatch));
        screens.remove(screens.size() - 1).pause().stop().destroy();

        watchSendsVoice(watch + "_1", 3);
        awaitStored(1);
        SessionActivity sessions = openSessions();
        ListView list = (ListView) sessions.findViewById(R.id.session_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Family chat", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Tom:3s", ((TextView) row.findViewById(R.id.tv_detail)).getText().toString());

        list.performItemClick(row, 0, 0);
        ChatViewActivity chat = launch(ChatViewActivity.class, shadowOf(sessions).getNextStartedActivity());
        assertEquals("Family chat", title(chat));
        chat.voiceToggle.setChecked(true);
        chat.inputEditText.setText("dinner at six");
        chat.findViewById(R.id.chat_send_button).performClick();
        assertNotNull(tcp.awaitPacket(122, 5000));
        sessions = openSessions();
        list = (ListView) sessions.findViewById(R.id.session_list);
        assertEquals("dinner at six", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_detail)).getText().toString());

        watchSends(1, family, 4, new JSONObject().put("id", "emo3"));
        awaitStored(3);
        list = (ListView) openSessions().findViewById(R.id.session_list);
        TextView detail = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("[Photo]", detail.getText().toString());
    }

    /** A chat packet from the watch: JSON only. */
    void watchSends(int chatType, String to, int contentType, JSONObject content) throws Exception {
        byte[] json = new JSONObject().put("id", watch + "_" + System.nanoTime()).put("chat_type", chatType)
                .put("content_type", contentType).put("from_user_id", Long.parseLong(watch))
                .put("to_id", Long.parseLong(to)).put("stamp", System.currentTimeMillis())
                .put("content", content).toString().getBytes("UTF-8");
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(json.length >> 8);
        packet.write(json.length & 0xff);
        packet.write(json);
        assertEquals(1, tcp.sendTo(me.userId, 122, packet.toByteArray()));
    }

    @Test
    public void theServersEmoticonsFillTwoPagesAndGoOutAndComeInByTheirIds() throws Exception {
        watchSends(1, family, 4, new JSONObject().put("id", "emo3"));
        awaitStored(1);
        assertEquals("emo3", CacheDatabase.getInstance().getMessages(family, 1, me.userId).get(0).getEmotion_id());
        ChatViewActivity chat = openFamilyChat();

        assertTrue(chat.findViewById(R.id.chat_emoji_toggle).isShown());
        chat.findViewById(R.id.chat_emoji_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.findViewById(R.id.chat_emotion_panel).isShown());
        android.support.v4.view.ViewPager pager = chat.findViewById(R.id.chat_emotion_pager);
        assertEquals(2, pager.getAdapter().getCount());
        View page = chat.emotionPageViews.get(pager.getCurrentItem());
        assertEquals("smile 2", ((TextView) page.findViewById(R.id.emotion_page_name_2)).getText().toString());
        android.widget.ImageView picture = page.findViewById(R.id.emotion_page_image_2);
        assertTrue(picture.getGlobalVisibleRect(new android.graphics.Rect()));
        // the served picture (24 px wide), not the loader's placeholder (48 px)
        ChatTestSupport.waitFor(() -> shownWidth(picture) == 24);
        assertEquals(24, shownWidth(picture));
        picture.performClick();
        TcpServerStandIn.Packet packet = tcp.awaitPacket(122, 5000);
        assertNotNull(packet);
        assertEquals("emo2", packet.json().getJSONObject("content").getString("id"));
    }

    static int shownWidth(android.widget.ImageView view) {
        return view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void aGifThePhoneCouldNotFetchOffersItsSaveOnALongPress() throws Exception {
        watchSendsVoice(watch + "_1", 3);
        // the watch's GIF, which the server no longer has
        String missing = backend.baseUrl() + "/files/chat/image/w2_large.gif";
        watchSends(1, family, 3, new JSONObject().put("image_id", "w2").put("large_url", missing)
                .put("origin_url", missing).put("width", 24).put("height", 24));
        awaitStored(2);
        ChatViewActivity chat = openFamilyChat();
        row(chat, 1).findViewById(R.id.bubble_image).performClick();
        GalleryViewActivity viewer = launch(GalleryViewActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        View shown = viewer.pager.getChildAt(0).findViewById(R.id.gif);
        assertTrue(shown.isShown());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        shown.performLongClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCamerasPhotoAndAReceivedVoiceGoThroughTheFileProvider() throws Exception {
        watchSendsVoice(watch + "_1", 3);
        // the watch's photo, its picture (24 px wide) served where the server's packet says
        String served = backend.publishFile("chat/image/w1_large.jpg",
                ChatPaths.class.getResourceAsStream("emoticon.gif").readAllBytes());
        watchSends(1, family, 3, new JSONObject().put("image_id", "w1").put("large_url", served)
                .put("origin_url", served).put("width", 24).put("height", 24));
        awaitStored(2);
        ChatViewActivity chat = openFamilyChat();
        android.widget.ImageView picture = row(chat, 1).findViewById(R.id.bubble_image);
        ChatTestSupport.waitFor(() -> shownWidth(picture) == 24);
        assertEquals(24, shownWidth(picture));

        chat.findViewById(R.id.chat_plus_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.photo_choice_camera).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        android.net.Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.evrovan.tmoversea.fileprovider", photo.getAuthority());

        row(chat, 0).findViewById(R.id.bubble_voice_length).performLongClick();
        View forward = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.picker_2);
        assertTrue(forward.isShown());
        forward.performClick();
        assertTrue(chat.findViewById(R.id.right_button).isShown());
        chat.findViewById(R.id.right_button).performClick();
        android.view.Window confirm = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        assertEquals("Cancel", ((TextView) confirm.findViewById(R.id.dialog_dismiss_text)).getText().toString());
        assertTrue(confirm.findViewById(R.id.confirm_dialog_ok).isShown());
        confirm.findViewById(R.id.confirm_dialog_ok).performClick();
        ShareVoicePreviewActivity share = launch(ShareVoicePreviewActivity.class, shadowOf(chat).getNextStartedActivity());
        ListView voices = (ListView) share.findViewById(R.id.share_voice_list);
        assertEquals("Tom 3s", voices.getAdapter().getItem(0));
        share.findViewById(R.id.share_voice_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<android.net.Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("com.evrovan.tmoversea.fileprovider", files.get(0).getAuthority());
    }

    @Test
    public void theFamilyChatsSettingsShowItsMembersAndACustomGroupsMessageReachesTheStandIn() throws Exception {
        watchSends(1, family, 2, new JSONObject().put("text", "hi"));
        awaitStored(1);
        ChatViewActivity familyChat = openFamilyChat();
        familyChat.findViewById(R.id.right_button).performClick();
        ChatGroupDetailActivity settings = launch(ChatGroupDetailActivity.class,
                shadowOf(familyChat).getNextStartedActivityForResult().intent);
        android.widget.GridView grid = settings.findViewById(R.id.selectGird);
        // the user, the family's watch and the add cell
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Tom", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.chat_member_name))
                .getText().toString());
        // clearing the chat's messages: Cancel keeps them, OK deletes them
        assertTrue(settings.findViewById(R.id.leave_chat_rl).isShown());
        settings.findViewById(R.id.leave_chat_rl).performClick();
        assertTrue(FeedTestSupport.clickInDialog("Cancel"));
        assertEquals(1, CacheDatabase.getInstance().getMessages(family, 1, me.userId).size());
        settings.findViewById(R.id.leave_chat_rl).performClick();
        assertTrue(FeedTestSupport.clickInDialog("OK"));
        assertTrue(CacheDatabase.getInstance().getMessages(family, 1, me.userId).isEmpty());
        while (screens.size() > 1) {
            screens.remove(screens.size() - 1).pause().stop().destroy();
        }

        String group = backend.chatGroups.addGroup("Hiking", me.userId, watch);
        watchSends(4, group, 2, new JSONObject().put("text", "who's coming"));
        BindFlowSupport.await(() -> CacheDatabase.getInstance().getMessages(group, 4, me.userId).size() == 1);
        SessionActivity sessions = openSessions();
        ListView list = (ListView) sessions.findViewById(R.id.session_list);
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        ChatViewActivity chat = launch(ChatViewActivity.class, shadowOf(sessions).getNextStartedActivity());

        chat.voiceToggle.setChecked(true);
        chat.inputEditText.setText("me");
        chat.findViewById(R.id.chat_send_button).performClick();
        TcpServerStandIn.Packet packet = tcp.awaitPacket(122, 5000);
        assertNotNull(packet);
        assertEquals(Long.parseLong(group), packet.json().getLong("to_id"));
        assertEquals(4, packet.json().getInt("chat_type"));

        chat.findViewById(R.id.right_button).performClick();
        ChatGroupCustomActivity groupSettings = launch(ChatGroupCustomActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent);
        assertTrue(groupSettings.findViewById(R.id.delete_device).isShown());
        groupSettings.findViewById(R.id.delete_device).performClick();
        assertTrue(FeedTestSupport.clickInDialog("Delete"));
        BindFlowSupport.await(() -> !backend.chatGroups.group(group).members.contains(me.userId));
    }
}
