/*
 * Passes the whole response JSONObject to a ResultCallback without checking its code, and forwards
 * network failures after the base handling.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import org.json.JSONObject;

import com.evrovan.tmoversea.http.HttpCallback;

final class ObjectCallback extends HttpCallback {
    final ResultCallback callback;

    ObjectCallback(Context context, String url, boolean needLogin, ResultCallback callback) {
        super(context, url, needLogin);
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Every body, including one with a code other than 200, reaches the caller, which has to
        // read the code itself.
        callback.onSuccess(json);
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
        if(callback != null){
            callback.onFailure(e);
        }

    }
}
