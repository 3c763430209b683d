package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsContentDataBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

/**
 * The gallery page's content: its images go to the pager, the first one's caption shows.
 */
class NewsImageContentCallback extends HttpCallback {
    final NewsDetailsImageFragment fragment;

    NewsImageContentCallback(NewsDetailsImageFragment fragment) {
        super(fragment.getActivity(), ApiUrls.NEWS_CONTENT_URL, false);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        NewsContentDataBean bean = NewsContentCallback.parseContent(response);
        if (bean == null || fragment.getView() == null) {
            return;
        }
        fragment.contentBean = bean;
        fragment.loadingView.setVisibility(View.GONE);
        fragment.contentView.setVisibility(View.VISIBLE);
        fragment.showImages(bean.getImages());
        if (bean.getImages() != null && !bean.getImages().isEmpty()) {
            fragment.showImageDescription(bean.getImages(), 0);
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        ToastHelper.showToastRes(R.string.service_exception_hint);
    }
}
