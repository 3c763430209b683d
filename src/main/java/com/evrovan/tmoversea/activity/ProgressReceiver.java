package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.DurationUtils;

/**
 * The story player's broadcasts on the story detail screen: position and duration move the seek
 * bar and times, a new current track changes title and cover, play, pause and stop set the play
 * button.
 */
class ProgressReceiver extends BroadcastReceiver {
    final StoryDetailActivity activity;

    ProgressReceiver(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.evrovan.tmoversea.music.UPDATE_PROGRESS".equals(action)) {
            activity.currentPosition = intent.getIntExtra("position", 0);
            activity.seekBar.setProgress(activity.currentPosition / 1000);
            activity.currentTimeView.setText(DurationUtils.formatTime(activity.currentPosition));
            activity.playPauseButton.setEnabled(true);
        } else if ("com.evrovan.tmoversea.music.UPDATE_DURATION".equals(action)) {
            int duration = intent.getIntExtra("duration", 0);
            activity.seekBar.setMax(duration / 1000);
            activity.totalTimeView.setText(DurationUtils.formatTime(duration));
        } else if ("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC".equals(action)) {
            activity.currentIndex = intent.getIntExtra("index", activity.currentIndex);
            activity.updateTrackInfo();
            activity.updatePrevNextButtons();
            activity.updatePlayButton();
        } else if ("com.evrovan.tmoversea.music.play.broadcast".equals(action)) {
            activity.updatePlayButton();
        } else if ("com.evrovan.tmoversea.music.pause.broadcast".equals(action)) {
            activity.playing = false;
            activity.playPauseButton.setImageResource(R.drawable.btn_public_play);
        } else {
            // STOP_CURRENT_MUSIC and STOP_LAST_MUSIC: the bar goes back to the start.
            activity.playing = false;
            activity.playPauseButton.setImageResource(R.drawable.btn_public_play);
            activity.currentPosition = 0;
            activity.seekBar.setProgress(0);
            activity.currentTimeView.setText(DurationUtils.formatTime(0));
        }
    }
}
