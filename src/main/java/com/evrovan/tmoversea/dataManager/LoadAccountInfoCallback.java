/*
 * Handles the account-info reply, and the inherited checkResponse decides whether success is
 * reported. On a failed request, the response text is parsed and checked the same way unless it is
 * null or "60", and a passing check reports failure to the callback.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadAccountInfoCallback extends HttpCallback {
    /**
     * Called without a null check, so loadAccountInfo needs a non-null callback.
     */
    final ResultCallback callback;

    LoadAccountInfoCallback(Context context, String a, boolean x, ResultCallback c) {
        super(context, a, x);
        this.callback = c;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            if (checkResponse(data, BaseDataManager.context)) {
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
        try {
            String tokenStr = getResponseText();
            // A null or "60" response text is only logged, and the callback is not told.
            if (tokenStr == null || tokenStr == "60" || "60".equals(tokenStr)) {
                Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
            } else if (checkResponse(new JSONObject(tokenStr), BaseDataManager.context)) {
                this.callback.onFailure();
            }
        } catch (JSONException e1) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e1.getMessage(), e1);
        }
    }
}
