package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Story player and download broadcasts redraw the download screen's list.
 */
class DownloadReceiver extends BroadcastReceiver {
    final TrackDownloadActivity activity;

    DownloadReceiver(TrackDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshAdapter();
    }
}
