package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsContentDataBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

/**
 * The video page's content: the item's address is the video, its first image the cover.
 */
class NewsVideoContentCallback extends HttpCallback {
    final NewsDetailsVideoFragment fragment;

    NewsVideoContentCallback(NewsDetailsVideoFragment fragment) {
        super(fragment.getActivity(), ApiUrls.NEWS_CONTENT_URL, false);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        NewsContentDataBean bean = NewsContentCallback.parseContent(response);
        if (bean == null || fragment.getView() == null) {
            return;
        }
        NewsContentDataBean.UrlInfo info = bean.getUrl_info();
        fragment.playFromList(String.valueOf(info.getGid()), info.getTitle(), info.getUrl(), 0,
                info.getContent(), bean.getImages());
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        ToastHelper.showToastRes(R.string.service_exception_hint);
    }
}
