package com.evrovan.tmoversea.adapter;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * A tap on a chat GIF opens the gallery like a tap on a still picture.
 */
class GifClickListener extends ImageClickListener {

    GifClickListener(ChatMessageAdapter adapter, int position, ChatMsgBean message) {
        super(adapter, position, message);
    }
}
