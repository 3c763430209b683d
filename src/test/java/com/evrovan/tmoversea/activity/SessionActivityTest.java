package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AckInfoBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.paths.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session list shows the logged-in user's stored chats newest first with their last message
 * and unread count, and follows the TCP broadcasts: a received chat message adds its chat, an ACK
 * of the last sent message clears its sending mark.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {

    @Before
    public void setUp() throws Exception {
        AppGlobals.chatMessages.clear();
        DbTestSupport.freshDatabase(CacheDatabase.class, ChatSessionDao.class, ChatDataManager.class);
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().putString("userid", "42").commit();
    }

    public static ChatMsgBean message(String id, String from, String to, int style, long stamp,
                               boolean received, String text) {
        ChatMsgBean msg = new ChatMsgBean();
        msg.setId(id);
        msg.setLoginuserid("42");
        msg.setUserid(from);
        msg.setToId(to);
        msg.setChatStyle(style);
        msg.setServicestamp(stamp);
        msg.setComMeg(received);
        msg.setContent(text);
        return msg;
    }

    /** A received message is cached (unread) and made its chat's last message, as the app does. */
    static void receive(ChatMsgBean msg) {
        CacheDatabase.getInstance().saveChatMessage(msg);
        ChatDataManager.getInstance().saveSession(msg, "42," + msg.getUserid());
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void listsStoredChatsNewestFirstAndFollowsChatAndAck() {
        long now = System.currentTimeMillis();
        receive(message("m1", "7", "7", 2, now - 60000, true, "hello mum"));
        receive(message("m2", "7", "7", 2, now - 50000, true, "are you there"));
        ChatMsgBean sent = message("m3", "42", "100", 1, now - 40000, false, "dinner at six");
        CacheDatabase.getInstance().saveChatMessage(sent);
        ChatDataManager.getInstance().saveSession(sent, "");
        ChatMsgBean otherUsers = message("x", "9", "9", 2, now, true, "other user's");
        otherUsers.setLoginuserid("43");
        receive(otherUsers);

        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.session_list);

        assertEquals(2, list.getCount());
        View family = row(list, 0);
        assertEquals("dinner at six", text(family, R.id.tv_detail));
        assertEquals(View.VISIBLE, family.findViewById(R.id.status_iv_unread_msgnum).getVisibility());
        assertEquals("", text(family, R.id.badge_tv_unread_msgnum));
        View single = row(list, 1);
        assertEquals("are you there", text(single, R.id.tv_detail));
        assertEquals("2", text(single, R.id.badge_tv_unread_msgnum));

        // as the TCP socket leaves a received chat: cached, in the shared buffer, announced
        ChatMsgBean later = message("m4", "8", "8", 2, now - 1000, true, "picked up");
        CacheDatabase.getInstance().saveChatMessage(later);
        AppGlobals.chatMessages.add(later);
        Intent chat = new Intent("com.evrovan.x1.tcp.action.chatnums");
        chat.putExtra("ChatMsgBean", later);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(chat);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getCount());
        assertEquals("picked up", text(row(list, 0), R.id.tv_detail));
        assertEquals("1", text(row(list, 0), R.id.badge_tv_unread_msgnum));

        AckInfoBean ack = new AckInfoBean();
        ack.id = "m3";
        ack.type = 122;
        Intent acked = new Intent("com.evrovan.x1.tcp.action.ACK");
        acked.putExtra("ackinfo", ack);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(acked);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.evrovan.x1.tcp.action.sessionrefresh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.status_iv_unread_msgnum).getVisibility());
    }
}
