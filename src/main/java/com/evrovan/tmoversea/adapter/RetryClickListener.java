package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * The failed-send mark of an own message: asks whether to send it again or delete it.
 */
class RetryClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final ProgressBar sendingProgress;
    final ImageView unreadView;
    final ChatMsgBean message;
    final int position;

    RetryClickListener(ChatMessageAdapter adapter, ProgressBar sendingProgress, ImageView unreadView,
                       ChatMsgBean message, int position) {
        this.adapter = adapter;
        this.sendingProgress = sendingProgress;
        this.unreadView = unreadView;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.selectMode) {
            adapter.confirmResend(sendingProgress, unreadView, message, position);
        }
    }
}
