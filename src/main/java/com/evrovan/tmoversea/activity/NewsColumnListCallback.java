/*
 * Receives the column list result, replaces the activity's columns in place and redraws the list.
 * A failure leaves the current columns shown.
 */
package com.evrovan.tmoversea.activity;

import java.util.List;

import com.evrovan.tmoversea.bean.NewsColumnBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

class NewsColumnListCallback implements ResultCallback {
    final NewsColumnListActivity activity;

    NewsColumnListCallback(NewsColumnListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... result) {
        // result[0] must be a List of NewsColumnBean. Clearing and refilling keeps the same list
        // object that the adapter reads.
        List<NewsColumnBean> newColumns = (List<NewsColumnBean>) result[0];
        activity.columns.clear();
        activity.columns.addAll(newColumns);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object... result) {

    }
}
