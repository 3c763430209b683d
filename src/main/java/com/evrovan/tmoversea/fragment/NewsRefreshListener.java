package com.evrovan.tmoversea.fragment;

import com.itheima.pulltorefreshlib.PullToRefreshListView;

/**
 * A pull-down reloads the first page of the list.
 */
class NewsRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final NewsTabContentFragment fragment;

    NewsRefreshListener(NewsTabContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshListView view) {
        fragment.loadData(true, false);
    }
}
