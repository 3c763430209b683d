/*
 * Final login step on MainActivity: parses user info from the reply, saves the user id and the
 * global family id to preferences, and reports login success with the extras. A null result or any
 * exception shows a toast and returns to the login page. A network failure only shows a network
 * error toast and leaves the page as it is.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.global.GlobalData;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.HashMap;

import org.json.JSONObject;

class UserInfoCallback extends HttpCallback {

    final MainActivity activity;
    final HashMap extras;

    UserInfoCallback(MainActivity activity, Context context, String respFilter, boolean printResp, HashMap extras) {
        super(context, respFilter, printResp);
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.userInfo = parseUserInfo(jsonResp, activity);
            if (activity.userInfo != null) {
                activity.savePref("userid", activity.userInfo.profile.user_id);
                // familyid is read from GlobalData.currentUserInfo, not from the parsed userInfo;
                // a null currentUserInfo throws and lands in the catch below.
                activity.savePref("familyid", GlobalData.currentUserInfo.familyId);
                activity.onLoginSuccess(extras);
            } else {
                Toast.makeText(activity, activity.getString(2131166240), Toast.LENGTH_SHORT).show();
                activity.showLoginPage(true);
            }

        } catch (Exception e) {
            Logger2.error(activity.TAG, e.getMessage(), e);
            Toast.makeText(activity, activity.getString(2131166240), Toast.LENGTH_SHORT).show();
            activity.showLoginPage(true);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }

}
