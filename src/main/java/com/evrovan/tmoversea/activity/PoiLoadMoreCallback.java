package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.bean.Poi;

import java.util.List;

/**
 * A later page of a place search: added under the results already listed.
 */
class PoiLoadMoreCallback extends PoiSearchCallback {

    PoiLoadMoreCallback(PoiSearchActivity activity, Context context, String url, boolean needStatus) {
        super(activity, context, url, needStatus);
    }

    @Override
    void showPage(List<Poi> pois, int pageCount) {
        activity.poiResults.addAll(pois);
        activity.poiTipAdapter.notifyDataSetChanged();
        activity.pullListView.stopLoadMore();
        nextPage(pageCount);
    }
}
