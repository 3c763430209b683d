/*
 * Parses the phone bind status from a server reply for MsgAndNotifyActivity, stores it for the
 * current user through BindStatusUtil and refreshes the phone status display. The result is kept
 * on the activity even when it is null. Parse errors and network failures are only logged.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class MsgInfoCallback extends HttpCallback {

    final MsgAndNotifyActivity activity;

    MsgInfoCallback(MsgAndNotifyActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.phoneBindStatus = parseBindStatus(jsonResp, activity);
            // A null result skips both the save and the refresh, so the display keeps its previous
            // state.
            if (activity.phoneBindStatus != null) {
                BindStatusUtil.savePhoneStatus(activity, activity.phoneBindStatus, MsgAndNotifyActivity.userPrefs.getUserId());
                activity.refreshPhoneStatus();
            }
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
