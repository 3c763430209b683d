/*
 * Handles the result of loading another page of news items. On success it advances offset, appends
 * the items, redraws, ends the load-more indicator and lets the activity update its load-more
 * state.
 */
package com.evrovan.tmoversea.activity;

import java.util.List;

import com.evrovan.tmoversea.bean.NewsColumnItemBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

class NewsLoadMoreCallback implements ResultCallback {
    final NewsColumnActivity activity;

    NewsLoadMoreCallback(NewsColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... result) {
        activity.offset++;
        List<NewsColumnItemBean> newItems = (List<NewsColumnItemBean>) result[0];
        activity.items.addAll(newItems);
        activity.adapter.notifyDataSetChanged();
        activity.listView.finishLoadMore();
        activity.updateLoadMore();
    }

    @Override
    public void onFailure(Object... result) {
        // Failure only ends the indicator; offset is not advanced.
        activity.listView.finishLoadMore();
    }
}
