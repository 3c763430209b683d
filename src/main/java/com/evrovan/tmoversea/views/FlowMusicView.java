package com.evrovan.tmoversea.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicPlayer2;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.views.FlowView.BaseView;

/**
 * A flow row of the morning sound: its cover, name and length, and a play button that plays the
 * sound on the single-sound player (pausing a story first) or pauses it when it is the one playing.
 */
public class FlowMusicView extends BaseView implements View.OnClickListener {
    private final MusicPlayer2 soundPlayer;
    private final MusicPlayer storyPlayer;
    private final ImageView coverImage;
    private final TextView nameText;
    private final TextView playButton;
    private FlowBean.Morning morning;

    public FlowMusicView(Context context, MusicPlayer2 soundPlayer, MusicPlayer storyPlayer) {
        super(context);
        this.soundPlayer = soundPlayer;
        this.storyPlayer = storyPlayer;
        coverImage = addImage();
        nameText = addDetailText();
        playButton = addDetailText();
        playButton.setOnClickListener(this);
    }

    @Override
    protected void bindData(Object data) {
        morning = (FlowBean.Morning) data;
        if (morning == null) {
            coverImage.setVisibility(GONE);
            nameText.setText("");
            playButton.setVisibility(GONE);
            return;
        }
        showImage(coverImage, morning.cover, 0, 0);
        nameText.setText(morning.name + "  " + AppUtils.formatDuration(morning.len));
        playButton.setVisibility(VISIBLE);
        playButton.setText(isPlayingThis() ? R.string.flow_sound_pause : R.string.flow_sound_play);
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
            playButton.setText(R.string.flow_sound_play);
        } else {
            if (storyPlayer != null && storyPlayer.isPlaying()) {
                storyPlayer.pause();
            }
            soundPlayer.play(morning.voice);
            playButton.setText(R.string.flow_sound_pause);
        }
    }
}
