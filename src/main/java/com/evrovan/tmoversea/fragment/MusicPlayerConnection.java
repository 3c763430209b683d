/*
 * ServiceConnection for the MusicPlayer2 service. Paired with MusicControllerConnection, it starts
 * initList only when both services are bound, whichever arrives last.
 */
package com.evrovan.tmoversea.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer2;

class MusicPlayerConnection implements ServiceConnection {
    final FlowMoreFragment flowMoreFragment;

    MusicPlayerConnection(FlowMoreFragment flowMoreFragment) {
        this.flowMoreFragment = flowMoreFragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        flowMoreFragment.simpleMusicBinder = (MusicPlayer2) service;
        // Setting the flag before the check lets the controller connection start the list if it
        // connects later. Disconnect clears nothing.
        flowMoreFragment.isRefreshing = true;
        if (flowMoreFragment.isInitialized) {
            flowMoreFragment.initList();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
