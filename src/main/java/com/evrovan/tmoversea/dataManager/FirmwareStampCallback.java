/*
 * Handles the reply to loadFirmwareStamps. parseResponse stores each watch's newest firmware in
 * preferences, and then the optional callback hears success. parseResponse returns quietly on a
 * non-200 code, so onSuccess is still called then. A JSON error stops parsing and skips the
 * callback, and entries stored before it stay in place. A failed request is only logged.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

final class FirmwareStampCallback extends HttpCallback {
    /**
     * May be null; success is then simply not reported.
     */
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
        Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
    }

    /**
     * Keeps each watch's newest firmware from a 200 reply's "data", one object for each watch's
     * user id, where the firmware screens read it; an empty object clears it. Other codes keep
     * nothing.
     */
    private void parseResponse(JSONObject data, Context context) throws JSONException {
        if (data.getInt("code") != 200) {
            return;
        }
        JSONObject versions = data.getJSONObject("data");
        // Example: data {"42":{}} stores "" for user 42, while {"42":{"v":1}} stores the text
        // {"v":1}. A value that is not an object throws and ends the loop.
        for (Iterator<String> keys = versions.keys(); keys.hasNext(); ) {
            String userId = keys.next();
            JSONObject version = versions.getJSONObject(userId);
            BaseDataManager.preferences.setUpdateVersion(version.length() == 0 ? "" : version.toString(), userId);
        }
    }
}
