package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * The select-mode check box of a row: checks or unchecks its message.
 */
class CheckClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final int position;
    final ImageView checkIcon;
    final ChatMsgBean message;

    CheckClickListener(ChatMessageAdapter adapter, int position, ImageView checkIcon, ChatMsgBean message) {
        this.adapter = adapter;
        this.position = position;
        this.checkIcon = checkIcon;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleCheck(position, checkIcon, message);
    }
}
