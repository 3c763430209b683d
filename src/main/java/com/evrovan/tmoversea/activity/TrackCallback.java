package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.ArrayList;

/**
 * The track a story detail screen opened by id alone asked for: it becomes a one-track list with
 * its album, the screen shows it and binds the player; a failure leaves the controls disabled.
 */
class TrackCallback implements ResultCallback {
    final StoryDetailActivity activity;

    TrackCallback(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        TrackBean track = (TrackBean) results[0];
        activity.trackList = new ArrayList<TrackBean>();
        activity.trackList.add(track);
        activity.currentIndex = 0;
        activity.currentTrack = track;
        activity.album = track.album;
        activity.updateTrackInfo();
        activity.initProgress();
        activity.bindMusicService();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
