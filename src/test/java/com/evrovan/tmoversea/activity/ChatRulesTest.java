package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.CollectionDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat's rules: how long a text may be for whom it goes to, and which rows show their time
 * (five minutes after the last time shown).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    static final String ME = "42";

    @Before
    public void setUp() throws Exception {
        ChatViewActivityTest.signedIn(ME);
        UserInfo.Member dad = new UserInfo.Member();
        dad.user_id = "8";
        dad.name = "Dad";
        dad.role_type = 2;
        dad.binded = "1";
        AppGlobals.currentUserInfo.members.add(dad);
        UserInfo.Member oldWatch = new UserInfo.Member();
        oldWatch.user_id = "9";
        oldWatch.role_type = 1;
        oldWatch.binded = "1";
        oldWatch.product_version = DeviceModel.E1.getCode();
        AppGlobals.currentUserInfo.members.add(oldWatch);
    }

    @After
    public void tearDown() {
        ChatViewActivityTest.closeScreens();
    }

    /** The chat as the session list opens it. */
    static ChatViewActivity open(String chatId, int type) {
        SessionBean session = new SessionBean();
        session.chat_id = chatId;
        session.type = type;
        session.name = chatId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatViewActivity.class);
        intent.putExtra("Session", session);
        return ChatViewActivityTest.launch(ChatViewActivity.class, intent);
    }

    static int maxLength(ChatViewActivity chat) {
        return ((InputFilter.LengthFilter) chat.inputEditText.getFilters()[0]).getMax();
    }

    @Test
    public void textLengthFollowsWhoReadsIt() {
        // a parent's phone takes 100, an E1 watch 20, the family (no newer watch in its chat) 20
        assertEquals(100, maxLength(open("8", 2)));
        assertEquals(20, maxLength(open("9", 2)));
        assertEquals(20, maxLength(open("100", 1)));
    }

    @Test
    public void rowsShowTheirTimeFiveMinutesAfterTheLastShown() {
        long start = System.currentTimeMillis() - 3600000;
        int[] minutes = {0, 4, 8, 9};
        for (int i = 0; i < minutes.length; i++) {
            ChatMsgBean msg = new ChatMsgBean();
            msg.setId("7_" + i);
            msg.setUserid("7");
            msg.setLoginuserid(ME);
            msg.setToId("100");
            msg.setChatStyle(1);
            msg.setChattype(11);
            msg.setContent("m" + i);
            msg.setServicestamp(start + minutes[i] * 60000L);
            CacheDatabase.getInstance().saveChatMessage(msg);
        }
        ChatViewActivity chat = open("100", 1);

        int[] expected = {View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i],
                    ChatViewActivityTest.row(chat, i).findViewById(R.id.timestamp).getVisibility());
        }
    }
}
