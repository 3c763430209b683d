package com.evrovan.tmoversea.activity;

/**
 * Closes the alarm ring recorder.
 */
class DismissTask implements Runnable {
    final AlarmRecordRingDialogActivity activity;

    DismissTask(AlarmRecordRingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
