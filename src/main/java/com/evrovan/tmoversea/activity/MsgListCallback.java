/*
 * Parses a bind status from a server reply into MsgAndNotifyActivity's qqBindStatus and saves it
 * for the current user through BindStatusUtil. Parse errors and network failures are only logged.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class MsgListCallback extends HttpCallback {

    final MsgAndNotifyActivity activity;

    MsgListCallback(MsgAndNotifyActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.qqBindStatus = parseBindStatus(jsonResp, activity);
            if (activity.qqBindStatus != null) {
                BindStatusUtil.saveQqStatus(activity, activity.qqBindStatus, MsgAndNotifyActivity.userPrefs.getUserId());
            }
            // Unlike the phone status callback, this refresh runs even when parsing gives null, so
            // the display is redrawn from whatever qqBindStatus now holds.
            activity.refreshQqStatus();
        } catch (JsonSyntaxException e) {
            Logger2.error(activity.TAG, e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.error(activity.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Logger2.error(activity.TAG, t.getMessage(), t);
    }
}
