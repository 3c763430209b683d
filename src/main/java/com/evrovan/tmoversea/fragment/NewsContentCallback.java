package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsContentDataBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.NewsTracker;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The text page's content: title, the HTML body and the similar news; opening the item is
 * tracked. A failed answer leaves the page empty with a toast.
 */
class NewsContentCallback extends HttpCallback {
    final NewsDetailsNormalFragment fragment;

    NewsContentCallback(NewsDetailsNormalFragment fragment) {
        super(fragment.getActivity(), ApiUrls.NEWS_CONTENT_URL, false);
        this.fragment = fragment;
    }

    /** The item of a code-200 answer, else null (with the server's message as a toast). */
    static NewsContentDataBean parseContent(JSONObject response) {
        if (response.optInt("code") != 200 || response.optJSONObject("data") == null) {
            ToastHelper.showToast(response.optString("message"));
            return null;
        }
        return new Gson().fromJson(response.optJSONObject("data").toString(), NewsContentDataBean.class);
    }

    @Override
    public void onResponse(JSONObject response) {
        NewsContentDataBean bean = parseContent(response);
        if (bean == null || fragment.getView() == null) {
            return;
        }
        fragment.contentBean = bean;
        fragment.loadingView.setVisibility(View.GONE);
        fragment.contentLayout.setVisibility(View.VISIBLE);
        NewsContentDataBean.UrlInfo info = bean.getUrl_info();
        fragment.titleText.setText(info.getTitle());
        fragment.showContent(info.getContent(), bean.getImages());
        fragment.showSimilar(bean.getSimilar());
        NewsTracker.getInstance().inOrOutItem(info.getTitle(), info.getUrl(), String.valueOf(info.getGid()), true);
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        ToastHelper.showToastRes(R.string.service_exception_hint);
    }
}
