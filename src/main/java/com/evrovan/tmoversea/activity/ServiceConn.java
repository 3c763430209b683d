package com.evrovan.tmoversea.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer;

/**
 * Hands the story player to the story detail screen; "Play" 1 starts the chosen track at once,
 * then the mode, prev/next and play buttons show the player's state.
 */
class ServiceConn implements ServiceConnection {
    final StoryDetailActivity activity;

    ServiceConn(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.musicPlayer = (MusicPlayer) service;
        if (activity.playType == 1) {
            activity.playCurrentTrack();
        }
        activity.updatePlayModeButton();
        activity.updatePrevNextButtons();
        activity.updatePlayButton();
        activity.enableControls();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
