package com.evrovan.tmoversea.activity;

/**
 * Once the recorder stopped, its volume updates stop too.
 */
class ReleaseTask implements Runnable {
    final AlarmRecordRingDialogActivity activity;

    ReleaseTask(AlarmRecordRingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(activity.volumeUpdater);
    }
}
