package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrovan.tmoversea.bean.ChatMsgBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    private CacheDatabase cache;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(CacheDatabase.class, ChatSessionDao.class);
        cache = CacheDatabase.getInstance();
    }

    static ChatMsgBean message(String id, String login, String from, String to, int style,
                               long stamp, boolean received) {
        ChatMsgBean msg = new ChatMsgBean();
        msg.setId(id);
        msg.setLoginuserid(login);
        msg.setUserid(from);
        msg.setToId(to);
        msg.setChatStyle(style);
        msg.setServicestamp(stamp);
        msg.setComMeg(received);
        msg.setContent("text " + id);
        return msg;
    }

    @Test
    public void chatHoldsMessagesSentToItAndFromItsMemberOldestFirst() {
        ChatMsgBean voice = message("a", "42", "42", "7", 1, 300, false);
        voice.setReadflag(true);
        voice.setLength(12);
        voice.setVideoSize(5000);
        cache.saveChatMessage(voice);
        cache.saveMessage(message("b", "42", "7", "42", 1, 100, true));
        cache.saveChatMessage(message("c", "42", "42", "8", 1, 200, false));  // other chat
        cache.saveChatMessage(message("d", "42", "42", "7", 2, 200, false));  // other style
        cache.saveChatMessage(message("e", "43", "43", "7", 1, 200, false));  // other user

        List<ChatMsgBean> list = cache.getMessages("7", 1, "42");

        assertEquals(2, list.size());
        assertEquals("b", list.get(0).getId());
        ChatMsgBean read = list.get(1);
        assertEquals("a", read.getId());
        assertEquals("text a", read.getContent());
        assertEquals("7", read.getToId());
        assertEquals(1, read.getChatStyle());
        assertTrue(read.isReadflag());
        assertEquals(12, read.getLength());
        assertEquals(5000, read.getVideoSize());
    }

    @Test
    public void savingAnIdAgainReplacesTheMessage() {
        cache.saveChatMessage(message("a", "42", "42", "7", 1, 100, false));
        ChatMsgBean uploaded = message("a", "42", "42", "7", 1, 100, false);
        uploaded.setSmall_url("http://img/small");
        cache.saveChatMessage(uploaded);

        List<ChatMsgBean> list = cache.getMessages("7", 1, "42");
        assertEquals(1, list.size());
        assertEquals("http://img/small", list.get(0).getSmall_url());
    }

    @Test
    public void clearingRemovesOnlyTheChatOrUserAsked() {
        cache.saveChatMessage(message("a", "42", "42", "feedback", 5, 100, false));
        cache.saveChatMessage(message("b", "42", "42", "7", 1, 100, false));
        cache.saveChatMessage(message("c", "43", "43", "7", 1, 100, false));

        cache.clearMessages("feedback", 5, "42");
        assertEquals(0, cache.getMessages("feedback", 5, "42").size());
        assertEquals(1, cache.getMessages("7", 1, "42").size());

        cache.deleteByUser("42");
        assertEquals(0, cache.getMessages("7", 1, "42").size());
        assertEquals(1, cache.getMessages("7", 1, "43").size());

        cache.clearUser("43");
        assertEquals(0, cache.getMessages("7", 1, "43").size());

        cache.saveChatMessage(message("d", "44", "44", "7", 1, 100, false));
        cache.clearAll();
        assertEquals(0, cache.getMessages("7", 1, "44").size());
    }

    @Test
    public void receivedMessagesStayUnreadUntilTheirSessionIsCleared() {
        cache.saveChatMessage(message("a", "42", "7", "42", 1, 100, true));
        cache.saveChatMessage(message("b", "42", "8", "42", 1, 100, true));
        cache.saveChatMessage(message("c", "42", "42", "7", 1, 100, false));  // own message
        cache.saveChatMessage(message("d", "43", "7", "43", 1, 100, true));   // other user

        ChatSessionDao sessions = ChatSessionDao.getInstance();
        assertEquals(2, sessions.getUnreadCount("42"));

        sessions.clearUnread("7", 1, "42");
        assertEquals(1, sessions.getUnreadCount("42"));
        assertEquals(1, sessions.getUnreadCount("43"));
    }
}
