package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;

/**
 * Pulling the result list for more asks for the search's next page.
 */
class PoiLoadMoreListener implements LoadMoreListener {
    final PoiSearchActivity activity;

    PoiLoadMoreListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        activity.loadMorePois();
    }
}
