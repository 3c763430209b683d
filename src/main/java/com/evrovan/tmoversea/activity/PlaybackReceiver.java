package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Story player and download broadcasts redraw the album tracks screen's player bar and list.
 */
class PlaybackReceiver extends BroadcastReceiver {
    final TrackActivity activity;

    PlaybackReceiver(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.musicPlayer != null) {
            activity.refreshUi();
        }
    }
}
