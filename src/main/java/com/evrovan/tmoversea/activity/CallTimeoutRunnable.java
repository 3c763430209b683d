package com.evrovan.tmoversea.activity;

/**
 * Ends the call once it has lasted the five-minute limit.
 */
final class CallTimeoutRunnable implements Runnable {
    final LiveVideoCommunicateActivity activity;

    CallTimeoutRunnable(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideTip();
        activity.endVideoCall();
    }
}
