/*
 * HTTP callback that reads data.role_voice_id from a 200 response and passes it to the listener as
 * a long. If data or the field is missing, nothing is reported. Other codes toast the server
 * message. Transport failures run the base handling and show a toast, without notifying the
 * listener.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class RoleVoiceIdCallback extends HttpCallback {
    final ResultCallback listener;

    RoleVoiceIdCallback(Context context, String url, boolean showProgress, ResultCallback listener) {
        super(context, url, showProgress);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        try {
            if (jsonObject != null) {
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    if (jsonObject.has("data")) {
                        JSONObject json2 = jsonObject.getJSONObject("data");
                        if (json2.has("role_voice_id")) {
                            if (listener != null) {
                                listener.onSuccess(json2.getLong("role_voice_id"));
                            }
                        }

                    }
                } else {
                    if (jsonObject.has("message")) {
                        ToastHelper.showToast(jsonObject
                                .getString("message"));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error is printed and the listener stays silent.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        ToastHelper.showToastRes(2131165615);
    }

}
