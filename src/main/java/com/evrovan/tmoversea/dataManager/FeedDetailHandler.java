/*
 * Turns a single-post answer, live or cached, into a FeedItemBean for a ProgressResultCallback. A
 * live answer with code 200 and a data object is parsed with the shared Gson, prepared by
 * setPicList and passed to onSuccess. Any other code that comes with a message goes to onProgress
 * instead. A failed request only shows a short toast, so the callback hears nothing. loadFromCache
 * parses the stored raw answer the same way.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedDetailHandler extends HttpCallback {
    final ProgressResultCallback detailCallback;

    FeedDetailHandler(Context context, String url, boolean useCache, ProgressResultCallback progressResultCallback) {
        super(context, url, useCache);
        this.detailCallback = progressResultCallback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (response != null) {
            try {
                // A missing code throws JSONException, which is caught and only logged, so the
                // callback gets nothing.
                if (response.getInt("code") == 200) {
                    if (response.has("data")) {
                        // Gson can return null for a JSON null "data"; such an item is not
                        // delivered.
                        FeedItemBean feedItemBean = (FeedItemBean) BaseDataManager.gson.fromJson(response.getString("data"), FeedItemBean.class);
                        if (feedItemBean == null) {
                            return;
                        }
                        feedItemBean.setPicList();
                        if (this.detailCallback != null) {
                            this.detailCallback.onSuccess(feedItemBean);
                        }
                    }
                } else if (response.has("message")) {
                    // Unlike the success branch, this does not null-check detailCallback, and an
                    // answer with a code other than 200 and no message is dropped.
                    this.detailCallback.onProgress(response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        // Duration 0 is Toast.LENGTH_SHORT, and the text is shown with BaseDataManager's context,
        // not the one given to the constructor.
        Toast.makeText(BaseDataManager.context, R.string.tips_net_not_available, 0).show();
    }

    @Override
    public void loadFromCache() {
        if (this.detailCallback != null) {
            try {
                String cachedResponse = getCachedResponse();
                // A cached string equal to "60" is skipped, just like a missing one.
                if (!(cachedResponse == null || cachedResponse == "60" || "60".equals(cachedResponse))) {
                    JSONObject cachedObject = new JSONObject(cachedResponse);
                    // Unlike a live answer, the cached answer's code is not checked.
                    if (cachedObject.has("data")) {
                        FeedItemBean feedItemBean = (FeedItemBean) BaseDataManager.gson.fromJson(cachedObject.getString("data"), FeedItemBean.class);
                        if (feedItemBean == null) {
                            return;
                        }
                        feedItemBean.setPicList();
                        if (this.detailCallback != null) {
                            this.detailCallback.onSuccess(feedItemBean);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
