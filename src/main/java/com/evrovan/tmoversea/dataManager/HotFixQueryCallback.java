/*
 * Reads the reply to a patch-version query and hands it to a ResultCallback. A 200 code yields
 * onSuccess(isMatch, url, latestVer), where any field missing from data keeps its default of 0,
 * null or 0. Any other code yields onFailure(code, message), with an empty message when none is
 * sent. A transport error yields onFailure with the string "-1" and the localized error message,
 * so the first failure argument is an Integer in one case and a String in the other. Exceptions
 * while reading are logged and reach no callback.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONObject;

class HotFixQueryCallback extends HttpCallback {

    final ResultCallback callback;

    final HotFixHttpManager hotFixHttpManager;

    HotFixQueryCallback(HotFixHttpManager hotFixHttpManager, Context context, String tag, boolean isCurrentTask, ResultCallback callback){
        super(context, tag, isCurrentTask);
        this.hotFixHttpManager = hotFixHttpManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Logger2.debug("_Tinker_Patch", "queryNewPath - onSuccess");
        try {
            // A null result or a missing code throws here and ends in the catch below, so no
            // callback is called.
            int code = result.getInt("code");
            if (code == 200) {
                Logger2.debug("_Tinker_Patch", "HotFixHttpManager info============" + result.toString());
                JSONObject dataObj = result.getJSONObject("data");
                String url = null;
                int latestVer = 0;
                int isMatch = 0;// 0 默认值，不匹配
                if (dataObj.has("latest_version")) {
                    latestVer = dataObj.getInt("latest_version");
                }
                if (dataObj.has("url")) {
                    url = dataObj.getString("url");
                }
                if (dataObj.has("is_match")) {
                    isMatch = dataObj.getInt("is_match");
                }
                if (callback != null) {
                    callback.onSuccess(isMatch, url, latestVer);
                }
            } else {// 非200的错误码
                if (callback != null) {
                    String errorMsg = "";
                    if (result.has("message")) {
                        errorMsg = result.getString("message");
                    }
                    callback.onFailure(code, errorMsg);
                }
            }
        } catch (Exception e) {
            Logger2.error("_Tinker_Patch exception", e.getMessage(), e);
        }finally {
            Logger2.debug("_Tinker_Patch", "finally!");
        }
    }

    @Override
    public void onFailure(Throwable th) {
        Logger2.debug("_Tinker_Patch", "queryNewPath - onFailure:" + th.getMessage());
        if (callback != null) {
            callback.onFailure("-1", th.getLocalizedMessage());
        }
    }
}
