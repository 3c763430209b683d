package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

/**
 * The next page of the album's tracks on the download screen: added to the list, with the total,
 * cursor and next page kept.
 */
class DownloadPageCallback implements ResultCallback {
    final TrackDownloadActivity activity;

    DownloadPageCallback(TrackDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        if (results[2] != null) {
            activity.tracks.addAll((List<TrackBean>) results[2]);
        }
        activity.total = (Integer) results[0];
        activity.cursor = (Long) results[1];
        activity.page++;
        activity.trackListView.stopLoadMore();
        activity.updateList();
    }

    @Override
    public void onFailure(Object... errorInfo) {
        activity.trackListView.stopLoadMore();
    }
}
