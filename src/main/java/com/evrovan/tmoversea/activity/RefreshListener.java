/*
 * Pull-to-load listener for the collection list. Refresh does nothing, and load more posts a
 * LoadMoreTask to the activity handler one second later.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;

class RefreshListener implements LoadMoreListener {

    final MyCollectionDatasActivity activity;

    RefreshListener(MyCollectionDatasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        activity.handler.postDelayed(new LoadMoreTask(this), 1000);
    }
}
