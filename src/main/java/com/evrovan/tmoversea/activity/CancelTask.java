package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * Takes the recorder's "cancelled" view away and shows the first hint again.
 */
class CancelTask implements Runnable {
    final AlarmRecordRingDialogActivity activity;

    CancelTask(AlarmRecordRingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelLayout.setVisibility(View.GONE);
        activity.firstLayout.setVisibility(View.VISIBLE);
    }
}
