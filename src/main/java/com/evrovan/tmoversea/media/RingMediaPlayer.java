package com.evrovan.tmoversea.media;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

/**
 * The one player the app's short sounds share (chat voice messages, ring previews), so starting
 * one stops the other. The animation of the voice message that plays is bound to it, so stopping
 * the sound also stops its animation.
 */
public class RingMediaPlayer {

    private static MediaPlayer player;

    private static AnimationDrawable animation;

    /**
     * True while a sound started through this player is meant to play.
     */
    public static boolean playing;

    public static synchronized MediaPlayer getInstance() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    public static MediaPlayer getPlayer() {
        return getInstance();
    }

    public static MediaPlayer getMediaPlayer() {
        return getInstance();
    }

    public static void bindAnimation(AnimationDrawable playingAnimation) {
        animation = playingAnimation;
    }

    /**
     * Pauses the sound and stops the bound animation; the player keeps its source.
     */
    public static void stopRing() {
        MediaPlayer mediaPlayer = getInstance();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (animation != null) {
            animation.stop();
        }
        playing = false;
    }
}
