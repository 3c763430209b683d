package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Story player and download broadcasts redraw the delete screen's list; a deleted current track
 * reloads the album's downloaded tracks.
 */
class PlaybackBroadcastReceiver extends BroadcastReceiver {
    final TrackLocalDeleteActivity activity;

    PlaybackBroadcastReceiver(TrackLocalDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.evrovan.tmoversea.music.DELETE_CURRENT_MUSIC".equals(intent.getAction())) {
            activity.refreshTracks();
        } else if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
