package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

/**
 * A page of everyday stories (total, today's story, the page's tracks): a refresh (loadType 1)
 * replaces the list and today's story, a load-more appends; then the next page is set up and
 * loading more stops once every story is listed.
 */
class StoryListCallback implements ResultCallback {
    final EverydayStoryActivity activity;

    StoryListCallback(EverydayStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        int total = (Integer) results[0];
        List<TrackBean> page = (List<TrackBean>) results[2];
        if (activity.loadType == 1) {
            activity.tracks.clear();
            activity.currentTrack = (TrackBean) results[1];
        }
        if (page != null) {
            activity.tracks.addAll(page);
        }
        activity.pageCount = total;
        activity.updateTrackView();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.listView.setPullLoadEnable(activity.tracks.size() < total);
        activity.pageIndex++;
    }

    @Override
    public void onFailure(Object... errorInfo) {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
