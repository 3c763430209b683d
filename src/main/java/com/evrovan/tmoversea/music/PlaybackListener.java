package com.evrovan.tmoversea.music;

import android.media.MediaPlayer;

/**
 * Hands the MediaPlayer's prepared, completion and error events to the story player; an error
 * stops it.
 */
class PlaybackListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    final MusicPlayer player;

    PlaybackListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.stop();
        return true;
    }
}
