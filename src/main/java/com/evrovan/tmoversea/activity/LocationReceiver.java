package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evrovan.tmoversea.utils.NetworkUtils;

/**
 * The location map's broadcasts: back online or a member bound or unbound asks for the positions
 * again; a stored position update redraws the stored positions.
 */
class LocationReceiver extends BroadcastReceiver {
    final LocationActivity activity;

    LocationReceiver(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (activity.locationTracker == null || action == null) {
            return;
        }
        if (action.equals("com.evrovan.x1.tcp.action.LOCATION_ACTIVITY_UPDATE")) {
            activity.locationTracker.init();
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                || action.equals("com.evrovan.x1.action.bind.member")
                || action.equals("com.evrovan.x1.action.unbind.member")) {
            if (NetworkUtils.isConnected()) {
                activity.locationTracker.requestLocation(action, true, false);
            }
        }
    }
}
