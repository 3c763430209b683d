/*
 * Reports the result of selecting a member. Code 200 calls the listener's no-argument onSuccess,
 * another code shows the server's message through ToastHelper, and a network failure only shows
 * the accessFailure toast. The listener is never told of a failure.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class SelectMemberCallback extends HttpCallback {
    final ResultCallback listener;

    SelectMemberCallback(Context context, String url, boolean showLoading, ResultCallback listener) {
        super(context, url, showLoading);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json.getInt("code") == 200) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else if (json.has("message")) {
                ToastHelper.showToast(json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        ToastHelper.showToastRes(R.string.accessFailure);
    }
}
