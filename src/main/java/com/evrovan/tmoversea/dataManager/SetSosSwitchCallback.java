/*
 * Reports the result of setting the SOS switch. A 200 reply with a callback reports success.
 * Another reply that carries a message toasts it and reports failure, while one without a message
 * tells nobody. Exceptions are only logged.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class SetSosSwitchCallback extends HttpCallback {
    final ResultCallback callback;

    SetSosSwitchCallback(Context context, String a, boolean x, ResultCallback c) {
        super(context, a, x);
        this.callback = c;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            if (data.getInt("code") == 200 && this.callback != null) {
                this.callback.onSuccess();
            } else if (data.has(AppGlobals.messageKey)) {
                ToastHelper.showToast(data.getString(AppGlobals.messageKey));
                this.callback.onFailure();
            }
        } catch (Exception e) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request tells the callback, which must be non-null here, before the network
        // toast.
        this.callback.onFailure();
        ToastHelper.showToastRes(R.string.network_is_garbage);
    }
}
