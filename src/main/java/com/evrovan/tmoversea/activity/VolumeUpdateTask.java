package com.evrovan.tmoversea.activity;

import java.util.TimerTask;

/**
 * The recorders' periodic update. For the alarm ring recorder (posted every 300 ms while it
 * records) the volume icon follows the microphone level, unless the finger is in the cancel zone;
 * for the video recorder (a timer tick each second) the elapsed time counts up on screen.
 */
class VolumeUpdateTask extends TimerTask {
    static final long VOLUME_INTERVAL = 300;
    final AlarmRecordRingDialogActivity ringActivity;
    final RecordActivity recordActivity;

    VolumeUpdateTask(AlarmRecordRingDialogActivity ringActivity) {
        this.ringActivity = ringActivity;
        this.recordActivity = null;
    }

    VolumeUpdateTask(RecordActivity recordActivity) {
        this.ringActivity = null;
        this.recordActivity = recordActivity;
    }

    @Override
    public void run() {
        if (ringActivity != null) {
            if (ringActivity.recordingActive) {
                if (!"cancel".equals(ringActivity.volumeIcon.getTag())) {
                    ringActivity.updateVolumeIcon(ringActivity.recorder.getVolume());
                }
                ringActivity.handler.postDelayed(this, VOLUME_INTERVAL);
            }
        } else {
            final int elapsed = ++recordActivity.elapsedSeconds;
            recordActivity.handler.post(new Runnable() {
                @Override
                public void run() {
                    recordActivity.timerText.setText(recordActivity.formatDuration(elapsed));
                }
            });
        }
    }
}
