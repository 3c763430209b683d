package com.evrovan.tmoversea.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer;

/**
 * Hands the bound story player to the story tab and shows its play state there; a disconnect
 * leaves the reference in place.
 */
class MusicServiceConnection implements ServiceConnection {
    final StoryTabFragment fragment;

    MusicServiceConnection(StoryTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.musicPlayer = (MusicPlayer) service;
        fragment.updatePlayState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
