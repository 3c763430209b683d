/*
 * Parses one StepAllHistoryBean from the data field of a code-200 response, stores the raw data
 * text under userId with UserDataStore.saveStepHistory, and then passes the bean to the callback.
 * Failures run the base handling before they reach the callback. JSON errors are printed and not
 * reported.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.StepAllHistoryBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.tmoversea.http.HttpCallback;

final class StepHistoryBeanCallback extends HttpCallback {
    final String userId;
    final ResultCallback callback;

    StepHistoryBeanCallback(Context context, String url, boolean needLogin, String userId, ResultCallback callback) {
        super(context, url, needLogin);
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json != null && json.getInt("code") == 200) {
                if(json.has("data")){
                    // Parsing comes before saving, so if Gson rejects the text the method stops
                    // before anything is stored.
                    StepAllHistoryBean bean = BaseDataManager.gson.fromJson(json.getString("data"), StepAllHistoryBean.class);
                    UserDataStore.saveStepHistory(userId, json.getString("data"));
                    if(callback != null) {
                        callback.onSuccess(bean);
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
