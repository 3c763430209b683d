package com.evrovan.tmoversea.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer;

/**
 * Hands the story player to the download screen and its list.
 */
class DownloadServiceConnection implements ServiceConnection {
    final TrackDownloadActivity activity;

    DownloadServiceConnection(TrackDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.musicPlayer = (MusicPlayer) service;
        if (activity.trackAdapter != null) {
            activity.trackAdapter.setMusicPlayer(activity.musicPlayer);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
