/*
 * Handles the HTTP reply to an apply request sent from SendApplyActivity. It stores the parsed
 * user info back on that activity. When that info is not null, it adds the user and family ids as
 * params and, one second later, lets NavigateToBindRunnable open the bind screen. Parse errors are
 * only logged.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyResponseHandler extends HttpCallback {

    final SendApplyActivity activity;

    ApplyResponseHandler(SendApplyActivity activity, Context context, String prompt, boolean async) {
        super(context, prompt, async);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            activity.userInfo = parseUserInfo(data, activity);
            if (activity.userInfo != null) {
                activity.putParam("userid", activity.userInfo.profile.user_id);
                activity.putParam("familyid", AppGlobals.currentUserInfo.familyId);
                // The runnable reaches the activity through this handler's activity field, so that
                // field must still point at the screen that should be closed.
                activity.handler.postDelayed(new NavigateToBindRunnable(this), 1000);
            }
        } catch (JsonSyntaxException e) {
            Logger2.error(SendApplyActivity.TAG, e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.error(SendApplyActivity.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable e) {

    }
}
