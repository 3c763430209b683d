/*
 * Enables the push service for MainActivity, initializes it with the application context and an
 * app id, and turns on notification display and vibration, in that order.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.udp.push.PushManager;

class PushInitTask implements Runnable {

    final MainActivity activity;

    PushInitTask(MainActivity activity) {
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
