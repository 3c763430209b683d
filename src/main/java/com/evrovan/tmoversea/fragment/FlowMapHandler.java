/*
 * Drives a self-repeating status poll. Each message 111 refreshes the map fragment's status and
 * re-posts itself 30 000 ms later, so one initial message keeps the refresh running every 30
 * seconds for as long as it is handled.
 */
package com.evrovan.tmoversea.fragment;

import android.os.Handler;
import android.os.Message;

class FlowMapHandler extends Handler {

    final FlowMapFragment flowMapFragment;

    FlowMapHandler(FlowMapFragment flowMapFragment) {
        this.flowMapFragment = flowMapFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111: {
                flowMapFragment.refreshStatus();
                // Re-posting after the refresh, not before, keeps exactly one pending 111 per
                // chain, so each handled message produces one follow-up.
                flowMapFragment.handler.sendEmptyMessageDelayed(111, 30 * 1000);
                break;
            }
        }
    }
}
