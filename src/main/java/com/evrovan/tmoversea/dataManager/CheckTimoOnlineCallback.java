/*
 * Handles the reply to the watch-online check that the confirm dialog starts. A reply whose code
 * is not 200 toasts the server's message. JSON errors are only logged, and a Gson syntax error
 * also shows a network toast.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StringUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckTimoOnlineCallback extends HttpCallback {
    CheckTimoOnlineCallback(Context context, String a, boolean x) {
        super(context, a, x);
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            // getInt throws JSONException when "code" is missing or not a number, so such a reply
            // only reaches the log and shows no toast.
            if (data.getInt("code") == 200) {
                JSONObject subData = data.getJSONObject("data");
                if (subData.has("timo_online") && subData.getInt("timo_online") == 1) {
                }
            } else {
                // getString throws when "message" is absent, so a refused reply without one is
                // only logged.
                ToastHelper.showToast(data.getString("message"));
            }
        } catch (JsonSyntaxException e) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
            ToastHelper.showToastRes(R.string.network_is_bull_shit);
        } catch (JSONException e2) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e2.getMessage(), e2);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request shows the generic network-error text, not any server message.
        ToastHelper.showToast(StringUtils.getString3(R.string.network_error));
    }
}
