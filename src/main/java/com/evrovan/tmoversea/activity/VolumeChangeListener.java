package com.evrovan.tmoversea.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * The phone's media volume follows the seek bar as the user drags it.
 */
class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
    final SystemVolumeActivity activity;

    VolumeChangeListener(SystemVolumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            activity.currentVolume = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
