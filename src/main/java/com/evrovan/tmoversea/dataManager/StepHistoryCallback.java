/*
 * For a code-200 response carrying data, parses the data text into a StepAllHistoryBean, saves
 * that same text for userId through UserDataStore.saveStepHistory, and hands the bean to the
 * callback. Network failures pass through the base handling to the callback. JSON errors are only
 * printed.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.StepAllHistoryBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.tmoversea.http.HttpCallback;

final class StepHistoryCallback extends HttpCallback {
    final String userId;
    final ResultCallback callback;

    StepHistoryCallback(Context context, String url, boolean needLogin, String userId, ResultCallback callback) {
        super(context, url, needLogin);
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json != null && json.getInt("code") == 200) {
                if(json.has("data")){
                    // Gson runs before the save, so text that Gson cannot parse is never stored.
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
