package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONObject;

/**
 * User info after the password was set: stores the user and family ids, restarts the session, then opens the
 * first-login profile page while the profile is incomplete, else home.
 */
class TokenCallback extends HttpCallback {

    final InputVerifyCodeActivity activity;

    TokenCallback(InputVerifyCodeActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.userInfo = parseUserInfo(jsonResp, activity);
            if (activity.userInfo == null) {
                Toast.makeText(activity, R.string.login_user_info_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            activity.saveString("userid", activity.userInfo.profile.user_id);
            activity.saveString("familyid", AppGlobals.currentUserInfo.familyId);
            activity.resetSessionAndTcp();
            Intent intent = new Intent();
            if (activity.userInfo.profile_completed == 0) {
                intent.setClass(activity, FirstLoginEditDataActivity.class);
                intent.putExtra("uniqname", activity.userInfo.profile.name);
                intent.putExtra("token", activity.getSavedString("token", ""));
                intent.putExtra("JumpType", 0);
            } else {
                intent.setClass(activity, HomeActivity.class);
            }
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            Logger2.error(InputVerifyCodeActivity.tag, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
