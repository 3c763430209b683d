package com.evrovan.tmoversea.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.evrovan.tmoversea.utils.DateUtils;

/**
 * The video is ready: the spinner goes, play is enabled, the seek bar and the length label take
 * the length in milliseconds, and playback starts.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoActivity activity;

    VideoPreparedListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.loadingSpinner.setVisibility(View.GONE);
        activity.playPauseButton.setEnabled(true);
        int duration = mp.getDuration();
        activity.seekBar.setMax(duration);
        activity.durationView.setText(DateUtils.formatMinuteSecond(duration));
        activity.videoView.start();
        activity.startProgressUpdates();
    }
}
