/*
 * Relays the answer to FeedRemoteApi.addComment: the parsed JSON goes to the callback unchanged,
 * and a failure runs HttpCallback's own handling before it reaches the callback, if there is one.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

final class CommentCallbackHandler extends HttpCallback {
    final ResultCallback callback;

    CommentCallbackHandler(Context context, String url, boolean useCache, ResultCallback resultCallback) {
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
