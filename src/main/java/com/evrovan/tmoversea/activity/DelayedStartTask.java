package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;

/**
 * Shortly after the press, the volume icon shows the quietest level.
 */
class DelayedStartTask implements Runnable {
    final AlarmRecordRingDialogActivity activity;

    DelayedStartTask(AlarmRecordRingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.volumeIcon.setImageResource(R.mipmap.dialog_recording_1);
        activity.volumeIcon.setTag("recording");
    }
}
