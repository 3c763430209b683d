package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;

/**
 * Pulling the place list for more loads the next page of what it shows: the keyword search's
 * results, or the nearby places.
 */
class EditFenceLoadMoreListener implements LoadMoreListener {
    final EditFenceActivity activity;

    EditFenceLoadMoreListener(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (activity.searchMode == SearchMode.SearchPoi) {
            activity.loadSearchResults();
        } else {
            activity.loadNearbyByMode();
        }
    }
}
