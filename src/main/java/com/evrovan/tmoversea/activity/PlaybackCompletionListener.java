/*
 * Resets the collection screen's voice playback state when a favourite finishes playing: stops the
 * shared media player, clears the bean's playing flag, restores the bubble image and clears
 * currentPlaying.
 */
package com.evrovan.tmoversea.activity;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatFavorM1Bean;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MyCollectionDatasActivity activity;
    final ChatFavorM1Bean bean;
    final ImageView imageView;
    /**
     * Single-element array shared with the code that started playback, so setting index 0 to false
     * here is seen there too.
     */
    final boolean[] playingFlags;

    PlaybackCompletionListener(MyCollectionDatasActivity activity, ChatFavorM1Bean bean, ImageView imageView, boolean[] playingFlags) {
        this.activity = activity;
        this.bean = bean;
        this.imageView = imageView;
        this.playingFlags = playingFlags;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.mediaPlayer.stop();
        bean.setPlaying(false);
        imageView.setImageResource(R.drawable.audio_bubble_3_r);
        playingFlags[0] = false;
        activity.currentPlaying = null;
    }
}
