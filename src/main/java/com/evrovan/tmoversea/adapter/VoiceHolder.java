package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * A bound received voice message with its play icon and unread dot, kept by list position.
 */
class VoiceHolder {
    ChatMsgBean message;
    ImageView unreadIcon;
    ImageView voiceIcon;
    final ChatMessageAdapter owner;

    VoiceHolder(ChatMessageAdapter owner) {
        this.owner = owner;
    }
}
