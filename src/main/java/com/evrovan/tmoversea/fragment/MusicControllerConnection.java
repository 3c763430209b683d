/*
 * ServiceConnection for the MusicPlayer service. It works with MusicPlayerConnection so that
 * initList runs once both services are bound, from whichever connects second.
 */
package com.evrovan.tmoversea.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer;

class MusicControllerConnection implements ServiceConnection {
    final FlowMoreFragment flowMoreFragment;

    MusicControllerConnection(FlowMoreFragment flowMoreFragment) {
        this.flowMoreFragment = flowMoreFragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        flowMoreFragment.musicBinder = (MusicPlayer) service;
        // If the player connection arrived first, isRefreshing is already true and the list starts
        // here. onServiceDisconnected leaves both flags set.
        flowMoreFragment.isInitialized = true;
        if (flowMoreFragment.isRefreshing) {
            flowMoreFragment.initList();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
