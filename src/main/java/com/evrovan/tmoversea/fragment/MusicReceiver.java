package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The story player's broadcasts on the story tab: position, duration, current track index and the
 * play state are kept on the tab and its play control redrawn; a permission change redraws it
 * too.
 */
class MusicReceiver extends BroadcastReceiver {
    final StoryTabFragment fragment;

    MusicReceiver(StoryTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.evrovan.tmoversea.music.UPDATE_PROGRESS".equals(action)) {
            fragment.progress = intent.getIntExtra("position", 0);
        } else if ("com.evrovan.tmoversea.music.UPDATE_DURATION".equals(action)) {
            fragment.duration = intent.getIntExtra("duration", 0);
        } else if ("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC".equals(action)) {
            fragment.playPosition = intent.getIntExtra("index", 0);
        } else if ("com.evrovan.tmoversea.music.play.broadcast".equals(action)) {
            fragment.playState = 1;
        } else if ("com.evrovan.tmoversea.music.pause.broadcast".equals(action)) {
            fragment.playState = 0;
        } else if (action != null && action.startsWith("com.evrovan.tmoversea.music.STOP")) {
            fragment.playState = 2;
        }
        fragment.updatePlayState();
    }
}
