package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The store screen's handler: a message closes the screen once it was marked to finish.
 */
class DelayedHandler extends Handler {

    final HowDownAppActivity activity;

    DelayedHandler(HowDownAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.pendingFinish) {
            activity.finish();
        }
    }
}
