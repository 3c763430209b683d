package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's QQ bind state from the server (none when no account is bound): kept as the QQ state
 * of the user and shown.
 */
class BindStatusCallback extends HttpCallback {

    final QQBindActivity activity;

    BindStatusCallback(QQBindActivity activity, Context context, String url, boolean useCache) {
        super(context, url, useCache);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            activity.bindStatus = parseBindStatus(response, activity);
            if (activity.bindStatus != null) {
                BindStatusUtil.saveQqStatus(activity, activity.bindStatus, activity.userId);
            }
            activity.refreshStatus(0);
        } catch (JSONException e) {
            Logger2.error(activity.tag, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Logger2.error(activity.tag, error.getMessage(), error);
    }
}
