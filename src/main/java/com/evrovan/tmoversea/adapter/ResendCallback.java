package com.evrovan.tmoversea.adapter;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The result of sending a message again (the message is the first result): the rows are drawn
 * anew, and the screen hears of a message that went out.
 */
class ResendCallback implements ResultCallback {

    final ChatMessageAdapter adapter;

    ResendCallback(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object... results) {
        adapter.notifyDataSetChanged();
        if (adapter.listener != null && results.length > 0) {
            adapter.listener.onMessageResent((ChatMsgBean) results[0]);
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
        adapter.notifyDataSetChanged();
    }
}
