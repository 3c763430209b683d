package com.evrovan.tmoversea.activity;

import java.util.TimerTask;

/**
 * The call screen's one-second tick: updates the duration, applies the call length limits and
 * the offline call wait limit.
 */
final class DurationTimerTask extends TimerTask {
    final LiveVideoCommunicateActivity activity;

    DurationTimerTask(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateDuration();
        activity.checkMaxCallDuration();
        activity.checkOfflineCallTimeout();
    }
}
