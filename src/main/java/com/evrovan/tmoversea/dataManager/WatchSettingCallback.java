/*
 * Maps the watch-settings reply to a WatchSettingBean with Gson and passes it to the callback. A
 * 200 reply without "data" gives the callback nothing. A 200 reply with a null callback falls to
 * the message branch. Other codes toast the server's message when present, and parse errors are
 * only logged.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.WatchSettingBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class WatchSettingCallback extends HttpCallback {
    final ResultCallback callback;

    WatchSettingCallback(Context context, String a, boolean x, ResultCallback c) {
        super(context, a, x);
        this.callback = c;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            if (data.getInt("code") == 200 && this.callback != null) {
                if (data.has("data")) {
                    // getString gives the JSON text of a nested object, so Gson parses "data"
                    // whether it arrives as an object or as a string.
                    WatchSettingBean watchSetting = BaseDataManager.gson.fromJson(data.getString("data"), WatchSettingBean.class);
                    this.callback.onSuccess(watchSetting);
                }
            } else if (data.has(AppGlobals.messageKey)) {
                ToastHelper.showToast(data.getString(AppGlobals.messageKey));
            }
        } catch (JsonSyntaxException e) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
        } catch (JSONException e2) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e2.getMessage(), e2);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request only toasts, so a caller waiting on the callback gets no answer.
        ToastHelper.showToastRes(R.string.network_is_garbage);
    }
}
