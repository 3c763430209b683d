package com.evrovan.tmoversea.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer;

/**
 * Hands the story player to the album tracks screen and its list, then shows its state.
 */
class TrackServiceConnection implements ServiceConnection {
    final TrackActivity activity;

    TrackServiceConnection(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.musicPlayer = (MusicPlayer) service;
        if (activity.adapter != null) {
            activity.adapter.setMusicPlayer(activity.musicPlayer);
        }
        activity.refreshUi();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
