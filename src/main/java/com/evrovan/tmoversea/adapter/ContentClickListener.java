package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * A tap on a voice bubble. The message that is playing stops; any other one plays after the start
 * tone. A received one not yet heard goes through the flagged tone, which is marked read when
 * its voice starts.
 */
class ContentClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final ChatMsgBean message;
    final boolean comMsg;
    final ImageView unreadView;
    final int position;
    final boolean[] rawStopFlag;
    final ImageView voiceIcon;

    ContentClickListener(ChatMessageAdapter adapter, ChatMsgBean message, boolean comMsg,
                         ImageView unreadView, int position, boolean[] rawStopFlag, ImageView voiceIcon) {
        this.adapter = adapter;
        this.message = message;
        this.comMsg = comMsg;
        this.unreadView = unreadView;
        this.position = position;
        this.rawStopFlag = rawStopFlag;
        this.voiceIcon = voiceIcon;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectMode || message.getChattype() != 1) {
            return;
        }
        if (adapter.mediaPlayer.isPlaying() && adapter.playingPosition == position) {
            // A second tap while this message's tone or voice plays stops it.
            rawStopFlag[0] = true;
            adapter.stopVoice();
            return;
        }
        adapter.stopVoice();
        rawStopFlag[0] = false;
        adapter.playingPosition = position;
        if (comMsg && !message.isReadflag()) {
            unreadView.setVisibility(View.GONE);
            adapter.playRawSoundWithFlags(message, voiceIcon, position, false, rawStopFlag);
        } else {
            adapter.playRawSound(message, voiceIcon, position);
        }
    }
}
