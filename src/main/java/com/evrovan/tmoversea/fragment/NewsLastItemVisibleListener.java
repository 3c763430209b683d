package com.evrovan.tmoversea.fragment;

import com.itheima.pulltorefreshlib.PullToRefreshListView;

/**
 * Reaching the last row loads more news.
 */
class NewsLastItemVisibleListener implements PullToRefreshListView.OnLastItemVisibleListener {
    final NewsTabContentFragment fragment;

    NewsLastItemVisibleListener(NewsTabContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        fragment.loadData(false, true);
    }
}
