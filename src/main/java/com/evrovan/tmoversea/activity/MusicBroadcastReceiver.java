package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any story player or download broadcast redraws the everyday stories screen's play icon and
 * list.
 */
class MusicBroadcastReceiver extends BroadcastReceiver {
    final EverydayStoryActivity activity;

    MusicBroadcastReceiver(EverydayStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshView();
    }
}
