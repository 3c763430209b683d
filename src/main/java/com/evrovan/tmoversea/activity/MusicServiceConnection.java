package com.evrovan.tmoversea.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer;

/**
 * Hands the bound story player to the screen that bound MusicService (chat, everyday stories or
 * deleting downloaded tracks); the everyday stories screen then shows its play state. A
 * disconnect leaves the reference in place.
 */
class MusicServiceConnection implements ServiceConnection {
    final ChatViewActivity chatActivity;
    final EverydayStoryActivity storyActivity;
    final TrackLocalDeleteActivity deleteActivity;

    MusicServiceConnection(ChatViewActivity activity) {
        this(activity, null, null);
    }

    MusicServiceConnection(EverydayStoryActivity activity) {
        this(null, activity, null);
    }

    MusicServiceConnection(TrackLocalDeleteActivity activity) {
        this(null, null, activity);
    }

    private MusicServiceConnection(ChatViewActivity chatActivity,
                                   EverydayStoryActivity storyActivity,
                                   TrackLocalDeleteActivity deleteActivity) {
        this.chatActivity = chatActivity;
        this.storyActivity = storyActivity;
        this.deleteActivity = deleteActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MusicPlayer player = (MusicPlayer) service;
        if (chatActivity != null) {
            chatActivity.musicPlayer = player;
        }
        if (storyActivity != null) {
            storyActivity.musicPlayer = player;
            storyActivity.storyAdapter.setMusicPlayer(player);
            storyActivity.refreshView();
        }
        if (deleteActivity != null) {
            deleteActivity.musicController = player;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
