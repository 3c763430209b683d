/*
 * Drives the news list's periodic redraw. Message 101010 redraws the list and re-posts itself
 * after 1000 ms, so one such message starts a once-a-second loop with no stop condition in this
 * class.
 */
package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final NewsColumnActivity activity;

    RefreshHandler(NewsColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101010:
                activity.adapter.notifyDataSetChanged();
                activity.handler.sendEmptyMessageDelayed(101010, 1000);
                break;
        }
    }
}
