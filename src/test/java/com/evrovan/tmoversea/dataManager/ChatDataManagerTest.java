package com.evrovan.tmoversea.dataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evrovan.tmoversea.activity.SessionActivityTest;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.paths.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Which chat a message belongs to, what a newer message keeps of its chat (an older one changes
 * nothing), the chat contacts made from the stored chats, and which chats a removed group or the
 * feedback leave.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDataManagerTest {

    private static ChatMsgBean message(String id, String from, String to, int style, long stamp,
                                       boolean received) {
        return SessionActivityTest.message(id, from, to, style, stamp, received, id);
    }

    @Test
    public void chatsOfMessagesContactsAndRemoval() throws Exception {
        DbTestSupport.freshDatabase(CacheDatabase.class, ChatSessionDao.class, ChatDataManager.class);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().putString("userid", "42").commit();
        ChatDataManager manager = ChatDataManager.getInstance();

        // a single chat is the other member, whichever way the message went
        manager.saveSession(message("in", "7", "42", 2, 100, true), "42,7");
        manager.saveSession(message("out", "42", "7", 2, 200, false), "");
        manager.saveSession(message("late", "7", "42", 2, 150, true), "");  // older: kept out
        // a group chat is the chat the message went to
        manager.saveSession(message("group", "8", "300", 4, 150, true), "42,8");
        manager.saveSession(message("family", "42", "100", 1, 50, false), "42,7,8");

        List<SessionBean> sessions = manager.query(context, "42");
        assertEquals(3, sessions.size());
        SessionBean single = sessions.get(0);
        assertEquals("7", single.chat_id);
        assertEquals("out", single.content);
        assertEquals("42,7", single.members);
        assertEquals(0, single.sendstate);
        assertEquals(1, sessions.get(1).sendstate);

        manager.updateStatus("out", 1);
        assertEquals(1, manager.query(context, "42").get(0).sendstate);

        assertEquals("8", manager.findContact(context, "8", "300").userid);
        assertNull(manager.findContact(context, "8", "7"));

        FeedBackBean feedBack = new FeedBackBean();
        feedBack.setUserid("42");
        feedBack.setId("fb");
        feedBack.setContent("it works");
        feedBack.setContent_type("text");
        feedBack.setServicestamp(400);
        manager.addFeedBack(feedBack);
        assertEquals(AppGlobals.maxUnreadCount, manager.query(context, "42").get(0).type.intValue());
        assertEquals(3, manager.getChatContacts(context, "42").size());

        manager.removeGroup("300");
        manager.removeGroup("100");
        List<ChatContactBean> contacts = manager.getContacts(context, "42");
        assertEquals(2, contacts.size());
        assertEquals("7", contacts.get(0).chat_id);
        assertEquals("100", contacts.get(1).chat_id);
        assertEquals(3, contacts.get(1).member.size());
    }
}
