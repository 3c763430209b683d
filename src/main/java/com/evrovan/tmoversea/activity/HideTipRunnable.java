package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * Hides the QQ page's tip once it has been shown long enough.
 */
class HideTipRunnable implements Runnable {
    final QQBindActivity activity;

    HideTipRunnable(QQBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipLayout.setVisibility(View.GONE);
    }
}
