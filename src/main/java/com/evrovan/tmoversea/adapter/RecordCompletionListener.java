package com.evrovan.tmoversea.adapter;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * The start tone before an unheard voice has ended: the voice plays unless a tap set the row's
 * stop flag meanwhile (the flag is then cleared for the next tap). A message that was unread is
 * marked read as it starts.
 */
class RecordCompletionListener implements MediaPlayer.OnCompletionListener {

    final ChatMessageAdapter adapter;
    final ChatMsgBean message;
    final boolean readFlag;
    final ImageView voiceIcon;
    final boolean[] stopFlag;
    final int index;

    RecordCompletionListener(ChatMessageAdapter adapter, ChatMsgBean message, boolean readFlag,
                             ImageView voiceIcon, boolean[] stopFlag, int index) {
        this.adapter = adapter;
        this.message = message;
        this.readFlag = readFlag;
        this.voiceIcon = voiceIcon;
        this.stopFlag = stopFlag;
        this.index = index;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (stopFlag[0]) {
            stopFlag[0] = false;
            return;
        }
        if (!readFlag) {
            adapter.markRead(message);
        }
        VoiceCompletionListener.play(adapter, message, voiceIcon, index);
    }
}
