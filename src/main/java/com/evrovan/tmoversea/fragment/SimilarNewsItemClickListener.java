package com.evrovan.tmoversea.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.NewsContentDataBean.SimilarUrlInfo;

/**
 * A tap on a similar news item opens its detail page.
 */
class SimilarNewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsDetailsNormalFragment fragment;

    SimilarNewsItemClickListener(NewsDetailsNormalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimilarUrlInfo info = (SimilarUrlInfo) fragment.similarAdapter.getItem(position);
        NewsItemClickListener.openDetail(fragment, info.getGid(), info.getType());
    }
}
