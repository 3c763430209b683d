package com.evrovan.tmoversea.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service of the single-sound player (news audio and feed sounds): screens bind it for its
 * MusicPlayer2.
 */
public class SimpleMusicService extends Service {
    /** Keeps the service as its context; it reads it only once the service runs. */
    private final MusicPlayer2 player = new MusicPlayer2(this);

    @Override
    public IBinder onBind(Intent intent) {
        return player;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.stop();
    }
}
