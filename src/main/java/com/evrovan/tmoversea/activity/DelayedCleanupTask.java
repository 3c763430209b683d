package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * After a release: the recording views go and the recorder takes a new press.
 */
class DelayedCleanupTask implements Runnable {
    final AlarmRecordRingDialogActivity activity;

    DelayedCleanupTask(AlarmRecordRingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.touchState = 1;
        activity.recordingMask.setVisibility(View.GONE);
        activity.recordingLayout.setVisibility(View.GONE);
    }
}
