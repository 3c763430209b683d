/*
 * Service connection that stores the bound service's binder on the dialog activity as
 * simpleMusicPlayer; the cast needs a MusicPlayer2 binder, and disconnection leaves the field as
 * it was.
 */
package com.evrovan.tmoversea.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer2;

class CommonDialogPlayerConnection implements ServiceConnection {
    final CommonDialogActivity activity;

    CommonDialogPlayerConnection(CommonDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.simpleMusicPlayer = (MusicPlayer2) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
