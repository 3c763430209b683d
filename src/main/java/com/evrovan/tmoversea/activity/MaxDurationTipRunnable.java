package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;

/**
 * Tells the user, ten seconds before the five-minute limit, that the call is about to end.
 */
final class MaxDurationTipRunnable implements Runnable {
    final LiveVideoCommunicateActivity activity;

    MaxDurationTipRunnable(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTip(activity.getString(R.string.call_max_duration_tip));
    }
}
