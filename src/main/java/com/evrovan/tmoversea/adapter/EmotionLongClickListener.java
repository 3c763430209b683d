package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * Long press on an emoticon: the status menu, unless select mode is on.
 */
class EmotionLongClickListener extends MessageLongClickListener {

    EmotionLongClickListener(ChatMessageAdapter adapter, int position, ChatMsgBean message, ImageView firstIcon,
            ImageView secondIcon) {
        super(adapter, position, message, firstIcon, secondIcon);
    }
}
