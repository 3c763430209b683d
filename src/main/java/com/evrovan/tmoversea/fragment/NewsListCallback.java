package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsListDataBean.NewsListInfo;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a news-list request: the rows replace the list (first load or pull) or are added
 * below it (load more); after a pull the tip tells how many came.
 */
class NewsListCallback extends HttpCallback {
    final NewsTabContentFragment fragment;
    final boolean pull;
    final boolean loadMore;

    NewsListCallback(NewsTabContentFragment fragment, boolean pull, boolean loadMore) {
        super(fragment.getActivity(), ApiUrls.NEWS_LIST_URL, false);
        this.fragment = fragment;
        this.pull = pull;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(JSONObject response) {
        showList();
        try {
            if (response.getInt("code") != 200) {
                ToastHelper.showToast(response.optString("message"));
                return;
            }
            List<NewsListInfo> rows = new Gson().fromJson(response.getJSONArray("data").toString(),
                    new TypeToken<List<NewsListInfo>>() { }.getType());
            fragment.adapter.setItems(rows, !loadMore);
            fragment.loaded = true;
            if (pull) {
                fragment.showToast(fragment.getString(R.string.news_refresh_count, rows.size()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        showList();
        ToastHelper.showToastRes(R.string.service_exception_hint);
    }

    private void showList() {
        if (fragment.getView() == null) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.listView.onRefreshComplete();
    }
}
