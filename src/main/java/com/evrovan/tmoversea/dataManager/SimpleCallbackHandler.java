/*
 * Relays the answer to FeedRemoteApi.reportFeedByType: success passes on the parsed JSON, and
 * failure runs HttpCallback's handling first.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

final class SimpleCallbackHandler extends HttpCallback {
    final ResultCallback callback;

    SimpleCallbackHandler(Context context, String url, boolean useCache, ResultCallback resultCallback) {
        super(context, url, useCache);
        this.callback = resultCallback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Unlike onFailure, this has no null check, so a success needs a callback.
        this.callback.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }
}
