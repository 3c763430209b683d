package com.evrovan.tmoversea.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AckInfoBean;
import com.evrovan.tmoversea.bean.AppLoginBean;
import com.evrovan.tmoversea.bean.AssociatorBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.FaceTimeTcpBean;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.bean.TcpCommonBean;
import com.evrovan.tmoversea.bean.TcpWifiInfoBean;
import com.evrovan.tmoversea.bean.TcpWifiOprationBean;
import com.evrovan.tmoversea.database.BaseDbHelper;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ChatMsgChecker;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The rules that turn a received payload ([media type][packet type][content]) into the params
 * TCPService dispatches.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpPackSocketTest {

    private final TcpPackSocket socket = new TcpPackSocket() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onDataReceived(byte[] data) {
        }
    };
    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static byte[] payload(int type, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(4);
        out.write(type);
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    private HashMap<String, Object> parse(int type, String json) throws Exception {
        return socket.parseData(payload(type, json.getBytes("UTF-8")), context, handler);
    }

    @Test
    public void loginAnswerAndTypeLessPackets() throws Exception {
        HashMap<String, Object> params = parse(64, "{\"status\":0,\"error_code\":402,\"msg\":\"signed in elsewhere\"}");
        assertEquals(64, params.get("type"));
        AppLoginBean login = (AppLoginBean) params.get("apploginbean");
        assertEquals(0, login.getStatus());
        assertEquals(402, login.getError_code());
        assertEquals("signed in elsewhere", login.getMsg());

        // a pong and a kick-off are the bare header: only the type
        assertEquals(1, socket.parseData(new byte[]{4, 1}, context, handler).size());
        assertEquals(5, socket.parseData(new byte[]{4, 5}, context, handler).get("type"));
        assertNull(socket.parseData(new byte[]{4}, context, handler));
    }

    /** Robolectric keeps static fields across tests: the DAO and its open helper start anew. */
    private void freshDatabase() throws Exception {
        AppContextLike.init(context);
        Field instance = CacheDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field openHelper = BaseDbHelper.class.getDeclaredField("openHelper");
        openHelper.setAccessible(true);
        openHelper.set(null, null);
    }

    @Test
    public void chatPacketKeepsTheVoiceAndIsAnnounced() throws Exception {
        freshDatabase();
        AppGlobals.chatMessages.clear();
        final List<ChatMsgBean> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                announced.add((ChatMsgBean) intent.getSerializableExtra("ChatMsgBean"));
            }
        }, new IntentFilter("com.evrovan.x1.tcp.action.chatnums"));

        byte[] json = ("{\"id\":\"7_100\",\"chat_type\":1,\"content_type\":1,\"from_user_id\":7,"
                + "\"to_id\":9,\"stamp\":100,\"content\":{\"voice_length\":3}}").getBytes("UTF-8");
        byte[] voice = {1, 2, 3, 4};
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(json.length >> 8);
        content.write(json.length & 0xff);
        content.write(json, 0, json.length);
        content.write(voice, 0, voice.length);

        ChatMsgBean chat = (ChatMsgBean) socket.parseData(payload(122, content.toByteArray()), context, handler)
                .get("chatmsgbean");
        assertEquals("7_100", chat.getId());
        assertEquals("7", chat.getUserid());
        assertEquals("9", chat.getToId());
        assertEquals(1, chat.getChatStyle());
        assertEquals(1, chat.getChattype());
        assertEquals(3, chat.getLength());
        assertEquals(100, chat.getServicestamp());
        assertArrayEquals(voice, Files.readAllBytes(new File(chat.getContent()).toPath()));

        // stored for the logged-in user and left for the open chat screen
        String me = AppPreferences.getInstance().getUserId();
        assertEquals("7_100", CacheDatabase.getInstance().getMessages("9", 1, me).get(0).getId());
        assertEquals("7_100", AppGlobals.chatMessages.get(0).getId());

        ShadowLooper.idleMainLooper();
        assertEquals(1, announced.size());
        assertEquals("7_100", announced.get(0).getId());
    }

    @Test
    public void serverContentTypesBecomeTheAppsChatKinds() throws Exception {
        int[] expected = {1, 11, 111, 1111, 11111};
        for (int contentType = 1; contentType <= 5; contentType++) {
            ChatMsgBean notice = (ChatMsgBean) parse(33, "{\"content_type\":" + contentType
                    + ",\"content\":\"battery low\"}").get("devicenotice");
            assertEquals(expected[contentType - 1], notice.getChattype());
            assertEquals("battery low", notice.getContent());
        }
        ChatMsgBean groupNotice = (ChatMsgBean) parse(31, "{\"chattype\":10,\"notice_type\":\"friend_add\"}")
                .get("chatmsgbean");
        assertEquals(10, groupNotice.getChattype());
        assertEquals("friend_add", groupNotice.getNotice_type());
    }

    @Test
    public void noticeKinds() throws Exception {
        HashMap<String, Object> general = parse(34, "{\"notice_type\":\"generalNotice\",\"title\":\"T\",\"content\":\"C\"}");
        assertEquals(2, general.get("type2"));
        RemoveOrApplyRequestBean notice = (RemoveOrApplyRequestBean) general.get("removeorapplybean");
        assertEquals("generalNotice", notice.getNotice_type());
        assertEquals("C", notice.getContent());

        HashMap<String, Object> association = parse(34, "{\"from_user_id\":\"8\",\"expired_flag\":\"1\"}");
        assertEquals(1, association.get("type2"));
        assertEquals("8", ((AssociatorBean) association.get("AssociatorBean")).getFrom_user_id());

        HashMap<String, Object> unsupported = parse(34, "{\"notice_type\":\"contentNotSupport\",\"from_user_id\":8}");
        assertEquals(3, unsupported.get("type2"));
        assertEquals("8", ((ChatMsgBean) unsupported.get("ChatMsgBean")).getUserid());
    }

    @Test
    public void commonPacketDataTypedBySubType() throws Exception {
        TcpCommonBean call = (TcpCommonBean) parse(123, "{\"sub_type\":28,\"data\":{\"type\":\"apply\","
                + "\"data\":{\"from_user_id\":7,\"sig\":\"s\"}}}").get("common_bean");
        assertEquals(28, call.getSubType());
        FaceTimeTcpBean faceTime = (FaceTimeTcpBean) call.getData();
        assertEquals("apply", faceTime.getType());
        assertEquals(7, faceTime.getData().getFrom_user_id());

        TcpCommonBean wifi = (TcpCommonBean) parse(123, "{\"sub_type\":10,\"data\":{\"ssid\":\"home\"}}").get("common_bean");
        assertTrue(wifi.getData() instanceof TcpWifiOprationBean);
        assertEquals("home", ((TcpWifiOprationBean) wifi.getData()).getSsid());

        TcpCommonBean list = (TcpCommonBean) parse(123, "{\"sub_type\":9,\"data\":{\"baby_id\":\"7\",\"wifis\":[]}}").get("common_bean");
        assertEquals("7", ((TcpWifiInfoBean) list.getData()).getBabyId());
    }

    @Test
    public void valuesTheServiceReadsByName() throws Exception {
        assertEquals("{\"error_code\":4}", parse(0, "{\"error_code\":4}").get("errormsg"));
        assertEquals("6", parse(28, "{\"user_id\":6}").get("unbind_userid"));
        assertEquals(3, parse(66, "{\"msg_num\":3}").get("msg_num"));
        HashMap<String, Object> hands = parse(41, "{\"hand\":\"left\",\"user_id\":6}");
        assertEquals("left", hands.get("hand"));
        assertEquals("6", hands.get("user_id"));
        // the watch-off notice keeps no content when the server sends none
        assertNull(parse(62, "{}").get("content"));
        assertEquals("off", parse(62, "{\"content\":\"off\"}").get("content"));
    }

    @Test
    public void packetsTheAppWritesReadBack() throws Exception {
        freshDatabase();
        byte[] voice = new byte[70000];
        Arrays.fill(voice, (byte) 5);
        JSONObject chat = new JSONObject().put("id", "7_1").put("chat_type", 1).put("content_type", 1)
                .put("from_user_id", 7L).put("to_id", 9L).put("stamp", 100L);
        byte[] packet = AppUtils.buildPacketWithData(122, chat, voice);
        // 3 length bytes, then the payload the socket reader hands on
        assertEquals(packet.length - 3, (packet[0] & 0xff) << 16 | (packet[1] & 0xff) << 8 | (packet[2] & 0xff));
        assertEquals(0x7A, packet[4]);
        assertEquals("7_1", ChatMsgChecker.getPacketId(packet));
        ChatMsgBean read = (ChatMsgBean) socket.parseData(Arrays.copyOfRange(packet, 3, packet.length), context, handler)
                .get("chatmsgbean");
        assertEquals("7_1", read.getId());
        assertArrayEquals(voice, Files.readAllBytes(new File(read.getContent()).toPath()));

        byte[] ack = AppUtils.buildPacket(3, new JSONObject().put("id", "7_1").put("type", 122));
        assertEquals("7_1", ((AckInfoBean) socket.parseData(Arrays.copyOfRange(ack, 3, ack.length), context, handler)
                .get("ackinfobean")).getId());
    }
}
