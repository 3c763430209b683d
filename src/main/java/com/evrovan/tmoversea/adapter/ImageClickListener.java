package com.evrovan.tmoversea.adapter;

import android.view.View;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * A tap on a chat picture opens the chat's pictures full screen at this one.
 */
class ImageClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final int position;
    final ChatMsgBean message;

    ImageClickListener(ChatMessageAdapter adapter, int position, ChatMsgBean message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.selectMode) {
            adapter.openGallery(position, message);
        }
    }
}
