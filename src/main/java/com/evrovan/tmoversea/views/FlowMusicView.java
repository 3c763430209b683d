package com.evrovan.tmoversea.views;

import android.content.Context;
import android.view.View;

import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicPlayer2;
import com.evrovan.tmoversea.views.FlowView.SoundView;

/**
 * A flow row of the morning sound: the play button plays the sound on the single-sound player
 * (pausing a story first) or pauses it when it is the one playing.
 */
public class FlowMusicView extends SoundView {
    private final MusicPlayer2 soundPlayer;
    private final MusicPlayer storyPlayer;
    private FlowBean.Morning morning;

    public FlowMusicView(Context context, MusicPlayer2 soundPlayer, MusicPlayer storyPlayer) {
        super(context);
        this.soundPlayer = soundPlayer;
        this.storyPlayer = storyPlayer;
    }

    @Override
    protected void bindData(Object data) {
        morning = (FlowBean.Morning) data;
        showSound(morning != null, morning == null ? null : morning.cover,
                morning == null ? null : morning.name, morning == null ? 0 : morning.len,
                morning != null && isPlayingThis());
    }

    private boolean isPlayingThis() {
        return soundPlayer != null && soundPlayer.isPlaying() && morning.voice != null
                && morning.voice.equals(soundPlayer.getCurrentUrl());
    }

    @Override
    public void onClick(View v) {
        if (soundPlayer == null || morning == null) {
            return;
        }
        if (isPlayingThis()) {
            soundPlayer.pause();
            showPlaying(false);
        } else {
            if (storyPlayer != null && storyPlayer.isPlaying()) {
                storyPlayer.pause();
            }
            soundPlayer.play(morning.voice);
            showPlaying(true);
        }
    }
}
