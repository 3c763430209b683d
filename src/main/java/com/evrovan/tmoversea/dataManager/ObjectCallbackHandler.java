/*
 * Relays the answer to FeedRemoteApi.uploadFamilyImage: the parsed JSON on success, and the error
 * after HttpCallback's own failure handling, each only when a callback was given.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

final class ObjectCallbackHandler extends HttpCallback {
    final ResultCallback callback;

    ObjectCallbackHandler(Context context, String url, boolean useCache, ResultCallback resultCallback) {
        super(context, url, useCache);
        this.callback = resultCallback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }
}
