package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a change of a watch's friends: code 200 succeeds (with what succeeded, if
 * anything), another code shows the server's message and fails with the code, a bad answer or a
 * network error fails with nothing.
 */
class FriendStatusCallback extends HttpCallback {
    final ResultCallback callback;

    FriendStatusCallback(Context context, String url, boolean needToken, ResultCallback callback) {
        super(context, url, needToken);
        this.callback = callback;
    }

    /** What a success hands on; nothing by default. */
    Object[] results() {
        return new Object[0];
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            int code = json.getInt("code");
            if (code == 200) {
                if (callback != null) {
                    callback.onSuccess(results());
                }
                return;
            }
            if (json.has(AppGlobals.messageKey)) {
                ToastHelper.showToast(json.getString(AppGlobals.messageKey));
            }
            if (callback != null) {
                callback.onFailure(code);
            }
        } catch (JSONException e) {
            FriendApi.invokeFailure(callback);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        FriendApi.invokeFailure(callback);
        ToastHelper.showToastRes(R.string.network_unavailable);
    }
}
