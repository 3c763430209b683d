package com.evrovan.tmoversea.activity;

import android.media.MediaPlayer;

/**
 * Playback reached the end: back to the start, with the play button and the time shown again.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoActivity activity;

    VideoCompletionListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoView.seekTo(0);
        activity.updateProgress();
    }
}
