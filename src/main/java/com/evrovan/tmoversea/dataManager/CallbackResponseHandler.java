/*
 * Adapts a status-only HTTP response to a ResultCallback. onSuccess gets no arguments when the
 * body's code is 200. A null body goes to onFailure, and so does a transport error, after the base
 * handler has seen it.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CallbackResponseHandler extends HttpCallback {

    final ResultCallback callback;

    CallbackResponseHandler(Context context, String tag, boolean isCurrentTask, ResultCallback callback) {
        super(context, tag, isCurrentTask);
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            // A non-200 code is reported through the failure callback.
            if (result != null && result.getInt("code") == 200) {
                if(callback!= null){
                    callback.onSuccess();
                }
            } else if (callback != null) {
                callback.onFailure(new Exception("Request was not successful"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable th) {
        super.onFailure(th);
        if (callback != null) {
            callback.onFailure(th);
        }
    }
}
