package com.evrovan.tmoversea.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer;

/**
 * Hands the story player to the downloaded tracks screen and its list, then shows its state.
 */
class LocalServiceConnection implements ServiceConnection {
    final TrackLocalActivity activity;

    LocalServiceConnection(TrackLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.musicPlayer = (MusicPlayer) service;
        if (activity.trackAdapter != null) {
            activity.trackAdapter.setMusicPlayer(activity.musicPlayer);
        }
        activity.updatePlayState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
