package com.evrovan.tmoversea.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.SessionListAdapter;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat session list: the logged-in user's stored sessions, newest first, each with its last
 * message and unread count. It reloads on every resume and on the TCP ACK, chat, feedback and
 * session refresh broadcasts.
 */
public class SessionActivity extends BaseActivity {

    /**
     * The session list last created; the chat screen, opened from it, marks here the messages it
     * sends.
     */
    static final SessionNotifier sessionNotifier = new SessionNotifier();

    ChatDataManager sessionDao = ChatDataManager.getInstance();
    ChatDataManager chatDataDao = sessionDao;
    List<SessionBean> sessionData = new ArrayList<SessionBean>();
    List<SessionBean> sessionList = new ArrayList<SessionBean>();
    private SessionListAdapter adapter;
    private SessionBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
        setTitleText(R.string.chat_sessions_title);
        ListView listView = (ListView) findViewById(R.id.session_list);
        adapter = new SessionListAdapter(this, sessionList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SessionItemClickListener(this));
        sessionNotifier.activity = this;

        receiver = new SessionBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.x1.tcp.action.ACK");
        filter.addAction("com.evrovan.x1.tcp.action.chatnums");
        filter.addAction("com.evrovan.x1.tcp.action.FEEDBACK");
        filter.addAction("com.evrovan.x1.tcp.action.sessionrefresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSessions();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (sessionNotifier.activity == this) {
            sessionNotifier.activity = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads the stored sessions of the logged-in user and shows them; the received messages
     * the chat screen has not taken yet first become their chats' last messages.
     */
    void refreshSessions() {
        for (ChatMsgBean msg : new ArrayList<ChatMsgBean>(AppGlobals.chatMessages)) {
            sessionDao.saveSession(msg, "");
        }
        sessionData = sessionDao.query(this, preferences.getUserId());
        updateList();
    }

    /**
     * Shows sessionData, sorted newest first.
     */
    void updateList() {
        sessionList.clear();
        sessionList.addAll(sessionData);
        Collections.sort(sessionList, new SessionComparator(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * A member joined or left: the rows read member names and avatars again.
     */
    void refreshMembers() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The message's chat shows it as sending until its ACK or its failure.
     */
    void markSent(String messageId) {
        adapter.setStatus(messageId, 0);
    }

}
