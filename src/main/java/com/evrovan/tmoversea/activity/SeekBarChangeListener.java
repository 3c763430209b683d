package com.evrovan.tmoversea.activity;

import android.widget.SeekBar;

/**
 * Dragging the player's seek bar moves the video to that millisecond; the bars stay while the
 * finger is down and hide again later.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final VideoActivity activity;

    SeekBarChangeListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.scheduleHideControls();
    }
}
