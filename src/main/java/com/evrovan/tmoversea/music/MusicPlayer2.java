package com.evrovan.tmoversea.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Binder;

import com.evrovan.tmoversea.utils.NetworkUtils;

/**
 * The player SimpleMusicService hands out: one sound at a time, given by its URL. On mobile data a
 * URL plays only once that is allowed (setAutoPlay, or the CommonDialogActivity type 3 question
 * this player asks); the screens poll it for position and duration.
 */
public class MusicPlayer2 extends Binder implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playing;
    private String currentUrl;
    private boolean mobileDataAllowed;

    MusicPlayer2(Context context) {
        this.context = context;
    }

    /** Plays url from its start, or asks first on mobile data while that is not allowed. */
    public void play(String url) {
        stop();
        currentUrl = url;
        if (NetworkUtils.isConnected() && !NetworkUtils.isWifi() && !mobileDataAllowed) {
            MusicPlayer.askMobileData(context, 3);
            return;
        }
        play();
    }

    /** Goes on with the current sound: a paused one resumes, otherwise it is prepared anew. */
    public void play() {
        if (currentUrl == null) {
            return;
        }
        playing = true;
        if (prepared) {
            mediaPlayer.start();
            return;
        }
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(currentUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playing) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        return true;
    }

    public void pause() {
        if (prepared && playing) {
            mediaPlayer.pause();
        }
        playing = false;
    }

    /** Frees the player; the URL stays for getCurrentUrl and play(). */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playing = false;
    }

    /** The mobile data question was turned down. */
    public void stopPlayback() {
        mobileDataAllowed = false;
        stop();
    }

    /** true when the user agreed to play on mobile data. */
    public void setPlayingState(boolean allowed) {
        mobileDataAllowed = allowed;
    }

    public void setAutoPlay(boolean allowed) {
        mobileDataAllowed = allowed;
    }

    public boolean isMobileDataAllowed() {
        return mobileDataAllowed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }
}
