/*
 * Generic HTTP callback for requests whose reply matters only as success or failure. Code 200
 * notifies the listener. Other codes toast the server message when it is not blank and do not
 * notify the listener. On a transport failure the toast is shown before the base handling runs.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SimpleActionCallback extends HttpCallback {

    final ResultCallback listener;

    SimpleActionCallback(Context context, String url, boolean showProgress, ResultCallback listener) {
        super(context, url, showProgress);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            // getInt throws when code is absent; the exception is caught and printed below.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                if (this.listener != null) {
                    this.listener.onSuccess();
                }
            } else {
                if (jsonObject.has("message")) {
                    String message = jsonObject
                            .getString("message");

                    if (!AppUtils.isBlank(message)) {
                        ToastHelper.showToast(message);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        ToastHelper.showToastRes(2131165615);
        super.onFailure(error);
    }
}
