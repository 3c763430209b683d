package com.evrovan.tmoversea.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer;

/**
 * Hands the story player to the downloads page; a disconnect leaves it in place.
 */
class DownloadServiceConnection implements ServiceConnection {
    final DownLoadFragment fragment;

    DownloadServiceConnection(DownLoadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.setServiceBinder((MusicPlayer) service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
