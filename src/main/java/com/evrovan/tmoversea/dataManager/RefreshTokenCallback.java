/*
 * Handles the token-refresh reply: it passes the whole response to saveToken with the shared
 * context and then hands it to the listener, without checking the code. A network failure only
 * shows the accessFailure toast, and the listener is not told.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class RefreshTokenCallback extends HttpCallback {
    final ResultCallback listener;

    RefreshTokenCallback(Context context, String url, boolean showLoading, ResultCallback listener) {
        super(context, url, showLoading);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            saveToken(response, BaseDataManager.context);
            if (listener != null) {
                listener.onSuccess(response);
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
