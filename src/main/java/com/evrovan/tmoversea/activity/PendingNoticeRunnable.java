package com.evrovan.tmoversea.activity;

import android.widget.Toast;

import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * Shows the notice kept for the home screen (the missed video call text a late call push left)
 * once, and clears it.
 */
class PendingNoticeRunnable implements Runnable {
    final HomeActivity activity;
    final String notice;

    PendingNoticeRunnable(HomeActivity activity, String notice) {
        this.activity = activity;
        this.notice = notice;
    }

    @Override
    public void run() {
        AppPreferences.getInstance().setOfflineVideoCallOverdueToast("");
        Toast.makeText(activity, notice, Toast.LENGTH_LONG).show();
    }
}
