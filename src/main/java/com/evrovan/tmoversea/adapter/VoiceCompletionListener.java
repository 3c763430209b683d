package com.evrovan.tmoversea.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.media.RingMediaPlayer;
import com.evrovan.tmoversea.utils.Logger2;

import java.io.IOException;

/**
 * A voice message has played to its end: its icon stops, and after a received one the next
 * unheard received voice below it plays (after its start tone), so unheard messages play in a run.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final ChatMessageAdapter adapter;
    final ChatMsgBean message;
    final ImageView voiceIcon;
    final int position;

    VoiceCompletionListener(ChatMessageAdapter adapter, ChatMsgBean message, ImageView voiceIcon, int position) {
        this.adapter = adapter;
        this.message = message;
        this.voiceIcon = voiceIcon;
        this.position = position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        message.setPlaying(false);
        if (adapter.playingAnimation != null) {
            adapter.playingAnimation.stop();
        }
        voiceIcon.setImageResource(message.getMsgType() ? R.drawable.chat_to_voice_play
                : R.drawable.chat_from_voice_play);
        adapter.playingImageView = null;
        RingMediaPlayer.playing = false;
        if (message.getMsgType() && adapter.countUnreadVoiceAfter(position) > 0) {
            for (int i = position + 1; i < adapter.messages.size(); i++) {
                VoiceHolder next = adapter.voiceHolderMap.get(i);
                if (next != null && !next.message.isReadflag()) {
                    adapter.markRead(next.message);
                    next.unreadIcon.setVisibility(android.view.View.GONE);
                    adapter.playRawSound(next.message, next.voiceIcon, i);
                    break;
                }
            }
        }
    }

    /**
     * Plays one voice message on the adapter's shared player from its file (content) and shows
     * the playing animation on its icon. A file that cannot be played leaves the row as it was.
     */
    static void play(ChatMessageAdapter adapter, ChatMsgBean message, ImageView voiceIcon, int index) {
        MediaPlayer player = adapter.mediaPlayer;
        try {
            player.reset();
            player.setDataSource(message.getContent());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Logger2.error(adapter.TAG, "voice not played: " + e);
            return;
        }
        adapter.clearPlayingState();
        message.setPlaying(true);
        voiceIcon.setImageResource(message.getMsgType() ? R.drawable.chat_animation_other
                : R.drawable.chat_animation_self);
        adapter.playingAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        adapter.playingAnimation.start();
        adapter.playingImageView = voiceIcon;
        adapter.playingFromSelf = message.getMsgType();
        adapter.playingPosition = index;
        adapter.playingUrl = message.getContent();
        RingMediaPlayer.playing = true;
        RingMediaPlayer.bindAnimation(adapter.playingAnimation);
        player.setOnCompletionListener(new VoiceCompletionListener(adapter, message, voiceIcon, index));
    }
}
