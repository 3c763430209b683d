/*
 * Reads the account's SOS switch from a 200 reply and passes it to the callback as an int. A 200
 * reply without "sos_switch" reports failure instead. A reply with another code toasts the
 * server's message when one is present and does not tell the callback.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class GetSosSwitchCallback extends HttpCallback {
    final ResultCallback callback;

    GetSosSwitchCallback(Context context, String a, boolean x, ResultCallback c) {
        super(context, a, x);
        this.callback = c;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            // With a null callback, even a 200 reply falls through to the message branch.
            if (data.getInt("code") == 200 && this.callback != null) {
                JSONObject subData = data.getJSONObject("data");
                if (subData.has("sos_switch")) {
                    this.callback.onSuccess(subData.getInt("sos_switch"));
                } else {
                    this.callback.onFailure();
                }
            } else if (data.has(AppGlobals.messageKey)) {
                ToastHelper.showToast(data.getString(AppGlobals.messageKey));
            }
        } catch (Exception e) {
            // Any exception is only logged, including a 200 reply with no "data" object.
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The callback is not told of a failed request.
        ToastHelper.showToastRes(R.string.network_is_garbage);
    }
}
