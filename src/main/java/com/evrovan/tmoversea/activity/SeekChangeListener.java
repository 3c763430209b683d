package com.evrovan.tmoversea.activity;

import android.widget.SeekBar;

import com.evrovan.tmoversea.utils.DurationUtils;

/**
 * The story detail's seek bar, in whole seconds: dragging shows the time; letting go moves the
 * player there when it holds this track, otherwise the next play starts there.
 */
class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    final StoryDetailActivity activity;

    SeekChangeListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.currentTimeView.setText(DurationUtils.formatTime(progress * 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.currentPosition = seekBar.getProgress() * 1000;
        if (activity.musicPlayer != null && activity.currentTrack != null
                && activity.currentTrack.getId() == activity.musicPlayer.getCurrentTrackId()) {
            activity.musicPlayer.seekTo(activity.currentPosition);
        }
    }
}
