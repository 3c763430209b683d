/*
 * When run, calls resetStatusView on the bind screen to restore its status view.
 */
package com.evrovan.tmoversea.activity;

/**
 * 关闭加载框
 */
class DismissProgressRunnable implements Runnable {

    final PhoneBindActivity activity;

    DismissProgressRunnable(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetStatusView();
    }

}
