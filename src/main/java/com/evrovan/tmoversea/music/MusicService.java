package com.evrovan.tmoversea.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The story player service: screens bind it for its MusicPlayer; MusicLauncher also starts it so
 * a story plays on after the screen is closed.
 */
public class MusicService extends Service {
    private MusicPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MusicPlayer(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return player;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.releasePlayer();
        if (MusicLauncher.currentPlayer == player) {
            MusicLauncher.currentPlayer = null;
        }
    }
}
