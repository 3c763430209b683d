package com.evrovan.tmoversea.activity;

import com.evrovan.udp.push.PushManager;

/**
 * Starts the push connection after a password login, as PushInitTask does after a provider login.
 */
class StartTcpTask implements Runnable {

    final InputPswActivity activity;

    StartTcpTask(InputPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PushManager.setPushServiceEnabled(activity, true);
        PushManager.initialize(activity.getApplicationContext(), "YOUR_PUSH_APP_ID");
        PushManager.setNotificationDisplay(activity, true);
        PushManager.setNotificationVibrate(activity, true);
    }
}
