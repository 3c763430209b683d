package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Story player and download broadcasts redraw the downloaded tracks screen's player bar and list.
 */
class LocalReceiver extends BroadcastReceiver {
    final TrackLocalActivity activity;

    LocalReceiver(TrackLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.musicPlayer != null) {
            activity.updatePlayState();
        }
        if (activity.trackAdapter != null) {
            activity.trackAdapter.notifyDataSetChanged();
        }
    }
}
