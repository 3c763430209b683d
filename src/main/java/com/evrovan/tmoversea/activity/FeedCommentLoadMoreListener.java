/*
 * Load-more listener for the notices list that ignores refresh. On load more, it posts a
 * LoadMoreCommentsRunnable to the activity's handler to run after 1000 ms.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;

// Loads more notices after a short delay
class FeedCommentLoadMoreListener implements LoadMoreListener {
    final FeedCommentListActivity activity;

    FeedCommentLoadMoreListener(FeedCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        activity.handler.postDelayed(new LoadMoreCommentsRunnable(this), 1000);
    }
}
