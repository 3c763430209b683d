package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.paths.AppGlobals;

/**
 * A kept clip goes back to the caller with its length in whole seconds.
 */
class DelayedStopTask implements Runnable {
    final AlarmRecordRingDialogActivity activity;

    DelayedStopTask(AlarmRecordRingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishWithRecording(AppGlobals.soundDir + activity.fileName,
                (activity.endTime - activity.startTime) / 1000);
    }
}
