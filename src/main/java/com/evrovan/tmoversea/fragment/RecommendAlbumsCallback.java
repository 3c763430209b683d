package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The story page's first page (total, today's story, tracks): today's story fills the story tab's
 * card, the tracks are kept with it.
 */
class RecommendAlbumsCallback implements ResultCallback {
    final StoryTabFragment fragment;

    RecommendAlbumsCallback(StoryTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... results) {
        fragment.currentTrack = (TrackBean) results[1];
        fragment.trackList = new ArrayList<TrackBean>();
        if (results[2] != null) {
            fragment.trackList.addAll((List<TrackBean>) results[2]);
        }
        fragment.updateTrackCard();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
