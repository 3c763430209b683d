package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * User info after a password login: stores the user and family ids, then routes on through
 * onLoginSuccess with the login result.
 */
class TokenLoginCallback extends HttpCallback {

    final InputPswActivity activity;
    final HashMap<String, String> result;

    TokenLoginCallback(InputPswActivity activity, Context context, String respFilter, boolean printResp,
                       HashMap<String, String> result) {
        super(context, respFilter, printResp);
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.userInfo = parseUserInfo(jsonResp, activity);
            if (activity.userInfo != null) {
                activity.saveString("userid", activity.userInfo.profile.user_id);
                activity.saveString("familyid", AppGlobals.currentUserInfo.familyId);
                activity.onLoginSuccess(result);
            } else {
                Toast.makeText(activity, R.string.login_user_info_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger2.error(activity.tag, e.getMessage(), e);
            Toast.makeText(activity, R.string.login_user_info_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
