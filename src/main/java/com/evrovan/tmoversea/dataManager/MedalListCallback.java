/*
 * Handles a medal list response for one user. On code 200 with a data field, it stores the raw
 * data text under userId through UserDataStore.saveHealthValue, then parses that text into a
 * List<MedalBean> for the callback. Network failures run the base handling and are passed on to
 * the callback. JSON errors are printed and not reported.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.tmoversea.bean.MedalBean;
import com.evrovan.tmoversea.http.HttpCallback;

final class MedalListCallback extends HttpCallback {
    final String userId;
    final ResultCallback callback;

    MedalListCallback(Context context, String url, boolean needLogin, String userId, ResultCallback callback) {
        super(context, url, needLogin);
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json != null && json.getInt("code") == 200) {
                if(json.has("data")){
                    String data = json.getString("data");
                    // The raw text is saved before Gson parses it, so it is stored even if parsing
                    // then fails.
                    UserDataStore.saveHealthValue(userId, data);
                    Type t = new MedalListResponseTypeToken(this).getType();
                    if(callback != null){
                        callback.onSuccess(BaseDataManager.gson.<List<MedalBean>>fromJson(data, t));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
        if(callback != null){
            callback.onFailure(e);
        }

    }
}
