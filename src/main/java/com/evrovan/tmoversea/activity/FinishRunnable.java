package com.evrovan.tmoversea.activity;

/**
 * Closes the call screen once its end state has been shown.
 */
final class FinishRunnable implements Runnable {
    final LiveVideoCommunicateActivity activity;

    FinishRunnable(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
