/*
 * Passes the raw bind-state reply, whatever its code, straight to the caller's callback. A failed
 * request goes to onFailure with the throwable, with no toast or parsing.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

final class DeviceBindStateCallback extends HttpCallback {
    final ResultCallback callback;

    DeviceBindStateCallback(Context context, String a, boolean x, ResultCallback c) {
        super(context, a, x);
        this.callback = c;
    }

    @Override
    public void onResponse(JSONObject data) {
        // Nothing checks the code here, so callers must read "code" themselves.
        this.callback.onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        this.callback.onFailure(e);
    }
}
