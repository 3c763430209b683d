/*
 * Reports the result of setting the kankan push flag. A 200 reply with a callback is success.
 * Otherwise, a reply that carries a message toasts it and reports failure. A refusal without a
 * message tells nobody, and every exception is only logged.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class SetKankanPushCallback extends HttpCallback {
    final ResultCallback callback;

    SetKankanPushCallback(Context context, String a, boolean x, ResultCallback c) {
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
        // A failed request calls onFailure without a null check, before the network toast, so a
        // callback is required.
        this.callback.onFailure();
        ToastHelper.showToastRes(R.string.network_is_garbage);
    }
}
