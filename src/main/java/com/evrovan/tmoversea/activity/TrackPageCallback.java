package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an album's tracks (total, cursor, tracks): page 1 replaces the list, later pages add
 * to it (the same list the adapter holds); the cursor and next page are kept for the next request.
 */
class TrackPageCallback implements ResultCallback {
    final TrackActivity activity;

    TrackPageCallback(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        if (activity.trackList == null) {
            activity.trackList = new ArrayList<TrackBean>();
        }
        if (activity.page == 1) {
            activity.trackList.clear();
        }
        if (results[2] != null) {
            activity.trackList.addAll((List<TrackBean>) results[2]);
        }
        activity.trackCount = (Integer) results[0];
        activity.cursor = (Long) results[1];
        activity.page++;
        activity.trackListView.stopLoadMore();
        activity.updateTrackList();
    }

    @Override
    public void onFailure(Object... errorInfo) {
        activity.trackListView.stopLoadMore();
    }
}
