/*
 * Parses a page of tracks into a total count, an optional today TrackBean and a List<TrackBean>.
 * They are reported with a flag that is true for live responses and false for cached ones. The
 * live path and loadFromCache read data.today, data.tracks and data.total from the same layout.
 * Failures pass to the callback after the base handling.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.TrackBean;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.tmoversea.http.HttpCallback;

final class TrackListCallback extends HttpCallback {
    final int page;
    final ResultCallback callback;

    TrackListCallback(Context context, String url, boolean needLogin, ResultCallback callback, int page) {
        super(context, url, needLogin);
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json != null && json.getInt("code") == 200) {
                JSONObject single = json.getJSONObject("data");
                TrackBean todayBean = null;
                // today is optional, and without it null goes to the callback; tracks and total
                // are required, and if either is missing the method ends in the JSONException
                // catch with no callback.
                if (single.has("today")) {
                    todayBean = BaseDataManager.gson.fromJson(single.optString("today"), TrackBean.class);
                }
                Type type = new TrackListTypeToken(this).getType();
                List<TrackBean> list = BaseDataManager.gson.fromJson(single.getString("tracks"), type);
                int count = single.getInt("total");
                if(callback != null){
                    // The flag is true here and false in loadFromCache, so the callback can tell
                    // the live result from the cached one.
                    callback.onSuccess(count, todayBean, list, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    @Override
    public void loadFromCache() {
        // only the first page is served from the cache
        if(callback != null && page == 1){
            try {
                String res = getCachedResponse();
                // A null cached response, or one equal to the string "60", is skipped without a
                // callback.
                if (res!=null && res!="60" && !"60".equals(res)) {
                    JSONObject json = new JSONObject(res).getJSONObject("data");
                    TrackBean todayBean = null;
                    if (json.has("today")) {
                        todayBean = BaseDataManager.gson.fromJson(json.optString("today"), TrackBean.class);
                    }
                    Type type = new TrackListOwnerTypeToken(this).getType();
                    List<TrackBean> list = BaseDataManager.gson.fromJson(json.getString("tracks"), type);
                    int count = json.getInt("total");
                    if(callback != null){
                        callback.onSuccess(count, todayBean, list, false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
