package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * Long press on a system or text message: the status menu, unless select mode is on.
 */
class TextLongClickListener extends MessageLongClickListener {

    TextLongClickListener(ChatMessageAdapter adapter, int position, ChatMsgBean message, ImageView firstIcon,
            ImageView secondIcon) {
        super(adapter, position, message, firstIcon, secondIcon);
    }
}
