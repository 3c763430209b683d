/*
 * Second login step on MainActivity: parses a passport login reply, saves its token, syncs the
 * push token and goes on to log in with the token, carrying the extras along. If no login result
 * comes back, it shows the server message if there is one and returns to the login page. An
 * exception does the same, and a network failure also returns there with a network error toast.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.manager.PushTokenManager;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.HashMap;

import org.json.JSONObject;

class SgidLoginCallback extends HttpCallback {

    final MainActivity activity;
    /**
     * Extras from the earlier step, passed on unchanged to loginWithToken.
     */
    final HashMap extras;

    SgidLoginCallback(MainActivity activity, Context context, String respFilter, boolean printResp, HashMap extras) {
        super(context, respFilter, printResp);
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.passportLoginBean = parsePassportLogin(jsonResp, activity);
            if (activity.passportLoginBean != null) {
                activity.savePref("token", activity.passportLoginBean.getToken());
                Logger2.debug("@@@@@@@@@@LOGIN" + "_PASSPORT_LOGIN|token|received");
                PushTokenManager.getInstance().syncToken();
                activity.loginWithToken(extras);
            } else {
                if (jsonResp.has("message")) {
                    Toast.makeText(activity, jsonResp.getString("message"), Toast.LENGTH_SHORT).show();
                }
                activity.showLoginPage(true);
            }

        } catch (Exception e) {
            // Any exception, including one thrown by savePref, syncToken or loginWithToken, is
            // logged and returns the user to the login page.
            Logger2.error(activity.TAG, e.getMessage(), e);
            activity.showLoginPage(true);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
        activity.showLoginPage(true);
    }
}
