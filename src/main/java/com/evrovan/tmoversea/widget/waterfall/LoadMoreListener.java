package com.evrovan.tmoversea.widget.waterfall;

/**
 * Receives the two requests of a PullLoadListView: a pull-down refresh and a load of the next page
 * when the list reaches its end.
 */
public interface LoadMoreListener {
    public void onRefresh();

    public void onLoadMore();
}
