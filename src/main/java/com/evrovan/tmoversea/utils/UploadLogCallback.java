/*
 * Logs the result of a log upload. A code of 200 writes a success line, and any other code goes
 * into the failure line. A missing or unreadable code only reaches the error logger. Unlike
 * UploadFileCallback, it changes no preferences or files.
 */
package com.evrovan.tmoversea.utils;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadLogCallback extends JsonCallback {

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            if (code == 200) {
                AppUtils.saveLog("log post success");
            } else {
                AppUtils.saveLog("log post fail code:" + code);
            }
        } catch (JsonSyntaxException e) {
            Logger2.error(StatsReporter.TAG, e.getMessage(), (Throwable) e);
        } catch (JSONException e) {
            Logger2.error(StatsReporter.TAG, e.getMessage(), (Throwable) e);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        AppUtils.saveLog("log post fail");
    }
}
