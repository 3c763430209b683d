package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.adapter.ChatItemListener;
import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * The chat screen's side of its rows' actions.
 */
class ChatItemClickHandler implements ChatItemListener {

    final ChatViewActivity activity;

    ChatItemClickHandler(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageDeleted(ChatMsgBean message) {
        if (activity.messages.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessageResent(ChatMsgBean message) {
        activity.onMessageSent(message);
    }
}
