package com.evrovan.tmoversea.media;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

/**
 * The one MediaPlayer the app plays chat voices and tones on, with the animation of the voice
 * that plays, so that a ringing phone can stop both.
 */
public class RingMediaPlayer {

    private static MediaPlayer player;
    private static AnimationDrawable animation;
    /** Whether a chat voice is playing (not only a tone). */
    public static boolean playing;

    private RingMediaPlayer() {
    }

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

    /** Pauses what plays and stops its animation. */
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
