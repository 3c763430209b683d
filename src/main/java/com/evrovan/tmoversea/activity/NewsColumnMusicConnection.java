/*
 * Service connection for the news column screen. When the service binds, its binder is cast
 * directly to MusicPlayer2 and stored on the activity, which makes musicPlayer available to the
 * adapter and the dialog callbacks.
 */
package com.evrovan.tmoversea.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.music.MusicPlayer2;
import com.evrovan.tmoversea.utils.Logger2;

class NewsColumnMusicConnection implements ServiceConnection {
    final NewsColumnActivity activity;

    NewsColumnMusicConnection(NewsColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A binder of any other type throws ClassCastException here.
        activity.musicPlayer = (MusicPlayer2) service;
        Logger2.debug(NewsColumnActivity.TAG, "get simpleMusicBinder successfully");
    }

    /**
     * Disconnection leaves activity.musicPlayer as it was.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
