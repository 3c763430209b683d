package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to binding QQ with the login's code: the bind state is kept and shown; a refusal shows
 * the server's message with the failed-bind view.
 */
class VerifyCodeCallback extends HttpCallback {

    final QQBindActivity activity;

    VerifyCodeCallback(QQBindActivity activity, Context context, String url, boolean useCache) {
        super(context, url, useCache);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            activity.tipLayout.setVisibility(android.view.View.GONE);
            activity.bindStatus = parseResult(response, activity);
            if (activity.bindStatus != null) {
                BindStatusUtil.saveQqStatus(activity, activity.bindStatus, activity.userId);
                activity.refreshStatus(0);
            } else {
                activity.refreshStatus(1);
                activity.showTip(response.optString("message", activity.getString(R.string.bad_network)));
            }
        } catch (JSONException e) {
            Logger2.error(activity.tag, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.refreshStatus(1);
        activity.showTip(activity.getString(R.string.bad_network));
    }
}
