/*
 * Handles a refresh result by replacing the news items with the returned list, advancing offset,
 * redrawing and updating load-more state. A failure changes nothing.
 */
package com.evrovan.tmoversea.activity;

import java.util.List;

import com.evrovan.tmoversea.bean.NewsColumnItemBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

class NewsRefreshCallback implements ResultCallback {
    final NewsColumnActivity activity;

    NewsRefreshCallback(NewsColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... result) {
        activity.offset++;
        List<NewsColumnItemBean> newItems = (List<NewsColumnItemBean>) result[0];
        // Clearing before adding leaves only the returned items; for example, 20 old items and 10
        // returned ones leave 10.
        activity.items.clear();
        activity.items.addAll(newItems);
        activity.adapter.notifyDataSetChanged();
        activity.updateLoadMore();
    }

    @Override
    public void onFailure(Object... result) {
    }
}
