package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.paths.ChatType;
import com.evrovan.tmoversea.standin.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Job 26: the chat settings. Leaving a custom group removes the user on the server and drops the
 * chat; clearing a one-to-one chat deletes its messages and tells the chat screen to reload; a
 * refused removal leaves the group and the chat as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {
    private BackendServer backend;
    private String me;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(CacheDatabase.class, ChatSessionDao.class, ChatDataManager.class);
        backend = BackendServer.start();
        backend.pointAppHere();
        me = ChatTestSupport.signIn(backend, "13800000003");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A message of the chat, stored as the app stores a received one, and the chat's session. */
    private SessionBean chat(String chatId, ChatType type, String members) {
        ChatMsgBean msg = new ChatMsgBean();
        msg.setId("m-" + chatId);
        msg.setLoginuserid(me);
        msg.setUserid("7");
        msg.setToId(type == ChatType.SINGLECHAT ? me : chatId);
        msg.setChatStyle(type.getCode());
        msg.setServicestamp(System.currentTimeMillis());
        msg.setComMeg(true);
        msg.setContent("hello");
        CacheDatabase.getInstance().saveChatMessage(msg);
        ChatDataManager.getInstance().saveSession(msg, members);
        return ChatDataManager.getInstance().query(RuntimeEnvironment.getApplication(), me).get(0);
    }

    private static <T extends Activity> T open(Class<T> screen, SessionBean session) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Session", session);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void leavingACustomGroupRemovesTheUserAndTheChat() throws Exception {
        String groupId = backend.chatGroups.addGroup("Hiking", me, "7");
        SessionBean session = chat(groupId, ChatType.CUSTOMGROUPCHAT, me + ",7");
        ChatGroupCustomActivity activity = open(ChatGroupCustomActivity.class, session);
        assertEquals(2, ((GridView) activity.findViewById(R.id.selectGird)).getAdapter().getCount());

        activity.findViewById(R.id.delete_device).performClick();
        confirm();
        ChatTestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(backend.chatGroups.group(groupId).members.contains(me));
        assertTrue(ChatDataManager.getInstance().query(activity, me).isEmpty());
    }

    @Test
    public void aRefusedRemovalKeepsTheGroupAndTheChat() throws Exception {
        String groupId = backend.chatGroups.addGroup("Hiking", me, "7");
        SessionBean session = chat(groupId, ChatType.CUSTOMGROUPCHAT, me + ",7");
        ChatGroupCustomActivity activity = open(ChatGroupCustomActivity.class, session);
        ChatTestSupport.prefs().edit().putString("token", "expired").commit();

        activity.findViewById(R.id.delete_device).performClick();
        confirm();
        ChatTestSupport.waitFor(() -> activity.findViewById(R.id.delete_loading_bar).getVisibility() != android.view.View.VISIBLE);

        assertFalse(activity.isFinishing());
        assertTrue(backend.chatGroups.group(groupId).members.contains(me));
        assertEquals(1, ChatDataManager.getInstance().query(activity, me).size());
    }

    @Test
    public void clearingAOneToOneChatDeletesItsMessages() {
        SessionBean session = chat("7", ChatType.SINGLECHAT, me + ",7");
        ChatSingleDetailActivity activity = open(ChatSingleDetailActivity.class, session);
        // the user and the chat partner
        assertEquals(2, ((GridView) activity.findViewById(R.id.selectGird)).getAdapter().getCount());

        activity.findViewById(R.id.leave_chat_rl).performClick();
        confirm();
        List<ChatMsgBean> left = CacheDatabase.getInstance().getMessages("7", ChatType.SINGLECHAT.getCode(), me);
        assertTrue(left.isEmpty());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
