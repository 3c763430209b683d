/*
 * Service connection that hands the bound service's binder to the dialog activity as its
 * MusicPlayer; the cast requires the service to return a MusicPlayer binder, and disconnection
 * leaves the field as it was.
 */
package com.evrovan.tmoversea.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer;

class CommonDialogMusicConnection implements ServiceConnection {
    final CommonDialogActivity activity;

    CommonDialogMusicConnection(CommonDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.musicPlayer = (MusicPlayer) service;
    }
}
