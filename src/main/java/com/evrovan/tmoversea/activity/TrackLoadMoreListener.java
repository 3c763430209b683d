package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;

/**
 * The album tracks list reached its end: the next page is asked for (pull-down refresh is off).
 */
class TrackLoadMoreListener implements LoadMoreListener {
    final TrackActivity activity;

    TrackLoadMoreListener(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        activity.loadTracks();
    }
}
