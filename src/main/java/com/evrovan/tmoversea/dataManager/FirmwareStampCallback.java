package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onSuccess is called after parseResponse returns without a JSON exception, whatever the reply
 * code.
 */
final class FirmwareStampCallback extends HttpCallback {
    final ResultCallback callback;

    FirmwareStampCallback(Context context, String a, boolean x, ResultCallback c) {
        super(context, a, x);
        this.callback = c;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            parseResponse(data, BaseDataManager.context);
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        } catch (JsonSyntaxException e) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
        } catch (JSONException e2) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e2.getMessage(), e2);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A network error is only logged, and no callback follows.
        Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
    }
}
