package com.evrovan.tmoversea.music;

import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;

import java.util.List;

/**
 * Starts stories on the bound player from the screens, and lets a screen that plays a video
 * silence the story player without binding it.
 */
public class MusicLauncher {
    /** The player of the running MusicService, null while none runs. */
    static MusicPlayer currentPlayer;

    /**
     * Plays tracks from index at position ms. listMode true switches the player to play mode 1,
     * the whole list in turn; false keeps the mode. The context starts MusicService so the story
     * goes on when the screen unbinds.
     */
    public static void play(Context context, int index, int position, MusicPlayer player,
                            List<TrackBean> tracks, AlbumBean album, boolean listMode) {
        if (player == null || tracks == null || index >= tracks.size()) {
            return;
        }
        context.startService(new Intent(context, MusicService.class));
        if (listMode) {
            player.setPlayMode(1);
        }
        player.load(tracks, album, index, position);
        player.play();
    }

    /**
     * As play, except that a track the player already holds paused at that index is left as it
     * is (the caller resumes it with play()).
     */
    public static void launch(Context context, int index, int position, MusicPlayer player,
                              List<TrackBean> tracks, AlbumBean album, boolean listMode) {
        if (player != null && tracks != null && index < tracks.size()
                && player.getPlayState() == MusicPlayer.STATE_PAUSED
                && player.getCurrentTrackId() == tracks.get(index).id) {
            player.load(tracks, album, index, player.getCurrentPosition());
            if (listMode) {
                player.setPlayMode(1);
            }
            return;
        }
        play(context, index, position, player, tracks, album, listMode);
    }

    /** A video starts: the story stops. */
    public static void stopMusic() {
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            currentPlayer.pause();
        }
    }

    /** A video pauses or closes: the story player gives its MediaPlayer back. */
    public static void releaseMusic() {
        if (currentPlayer != null && !currentPlayer.isPlaying()) {
            currentPlayer.releasePlayer();
        }
    }
}
