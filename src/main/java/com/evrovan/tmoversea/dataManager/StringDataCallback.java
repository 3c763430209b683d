/*
 * Hands the data field of a code-200 response to the callback as an unparsed string. A null body,
 * another code or a missing data field reports nothing. Network failures run the base handling and
 * then reach the callback.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.tmoversea.http.HttpCallback;

final class StringDataCallback extends HttpCallback {

    final ResultCallback callback;

    StringDataCallback(Context context, String url, boolean needLogin, ResultCallback callback) {
        super(context, url, needLogin);
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json != null && json.getInt("code") == 200) {
                if(json.has("data")){
                    String data = json.getString("data");
                    if(callback != null){
                        callback.onSuccess(data);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // The base class handles the failure before the caller's callback does.
        super.onFailure(e);
        if(callback != null){
            callback.onFailure(e);
        }
    }
}
