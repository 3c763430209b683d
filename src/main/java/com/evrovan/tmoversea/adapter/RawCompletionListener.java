package com.evrovan.tmoversea.adapter;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * The start tone has ended: the voice message itself plays.
 */
class RawCompletionListener implements MediaPlayer.OnCompletionListener {

    final ChatMessageAdapter adapter;
    final ChatMsgBean message;
    final ImageView voiceIcon;
    final int index;

    RawCompletionListener(ChatMessageAdapter adapter, ChatMsgBean message, ImageView voiceIcon, int index) {
        this.adapter = adapter;
        this.message = message;
        this.voiceIcon = voiceIcon;
        this.index = index;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VoiceCompletionListener.play(adapter, message, voiceIcon, index);
    }
}
