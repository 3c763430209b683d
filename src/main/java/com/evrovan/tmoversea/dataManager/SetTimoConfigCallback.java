/*
 * Shared reply handler for setTimoConfig, queryCharge and saveScene. Code 200 reports success, and
 * any other code reports onFailure with that code, after a toast of the server's message when
 * there is one. An unreadable code reports onFailure with no argument. A failed request does the
 * same after the inherited handling, then shows the network toast. Every use of the callback is
 * null-checked, so a null callback is allowed.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SetTimoConfigCallback extends HttpCallback {
    final ResultCallback callback;

    SetTimoConfigCallback(Context context, String a, boolean x, ResultCallback c) {
        super(context, a, x);
        this.callback = c;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            // Example: a 2136 reply with a message gives no toast and onFailure(2136). A 500 reply
            // without a message gives onFailure(500) silently.
            int code = data.getInt("code");
            if (code == 200) {
                if (this.callback != null) {
                    this.callback.onSuccess();
                    return;
                }
                return;
            } else if (data.has(AppGlobals.messageKey)) {
                // code 2136 fails without a toast
                if (code != 2136) {
                    ToastHelper.showToast(data.getString(AppGlobals.messageKey));
                }
                if (this.callback != null) {
                    this.callback.onFailure(code);
                    return;
                }
                return;
            } else {
                if (this.callback != null) {
                    this.callback.onFailure(code);
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onFailure();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Runs the inherited error handling before the callback and the toast.
        super.onError(e);
        if (this.callback != null) {
            this.callback.onFailure();
        }
        ToastHelper.showToastRes(R.string.network_is_garbage);
    }
}
