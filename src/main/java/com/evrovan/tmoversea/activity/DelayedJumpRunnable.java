package com.evrovan.tmoversea.activity;

/**
 * The splash's delayed jump: left to the countdown when there is one, and dropped once the splash is
 * finishing.
 */
class DelayedJumpRunnable implements Runnable {

    final IndexActivity activity;

    DelayedJumpRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countDown == null && !activity.isFinishing()) {
            activity.autoJump();
        }
    }
}
