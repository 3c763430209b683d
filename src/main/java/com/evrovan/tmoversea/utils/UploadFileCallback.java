/*
 * Handles the server's JSON reply to a file upload and records the outcome in the upload log value
 * of AppPreferences. A code of 200 logs success, stores today's date from DateUtils and deletes
 * the uploaded file. Any other code, an unreadable code or a transport failure stores "-1" and
 * leaves the file on disk.
 */
package com.evrovan.tmoversea.utils;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.JsonCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadFileCallback extends JsonCallback {
    final File file;

    UploadFileCallback(File file) {
        this.file = file;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            // getInt throws JSONException when code is missing or not a number, which leads to the
            // -1 path.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                AppUtils.saveLog("log post success");
                // "-1" marks a failed upload. A success records today's date, over that marker
                // too, unless it is already there.
                if(!AppPreferences.getInstance().getUploadAdsorbLog().equals(DateUtils.getNowDateString())) {
                    AppPreferences.getInstance().setUploadAdsorbLog(DateUtils.getNowDateString());
                }
                file.delete();
            } else {
                AppUtils.saveLog("log post fail code:" + code);
                AppPreferences.getInstance().setUploadAdsorbLog("-1");
            }
        } catch (JsonSyntaxException e) {
            Logger2.error(StatsReporter.TAG, e.getMessage(), (Throwable) e);
            AppPreferences.getInstance().setUploadAdsorbLog("-1");
        } catch (JSONException e) {
            Logger2.error(StatsReporter.TAG, e.getMessage(), (Throwable) e);
            AppPreferences.getInstance().setUploadAdsorbLog("-1");
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        AppUtils.saveLog("log post fail");
        // A transport failure marks the same -1 as a bad reply code.
        AppPreferences.getInstance().setUploadAdsorbLog("-1");
    }
}
