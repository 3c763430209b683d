package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * After a clip too short to keep: the "cancelled" view goes and the first hint shows again.
 */
class DelayedResetTask implements Runnable {
    final AlarmRecordRingDialogActivity activity;

    DelayedResetTask(AlarmRecordRingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tooShort = false;
        activity.cancelLayout.setVisibility(View.GONE);
        activity.firstLayout.setVisibility(View.VISIBLE);
    }
}
