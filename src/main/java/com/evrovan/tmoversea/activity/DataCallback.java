/*
 * Takes a successful JSON reply on the main screen, turns it into an extras map and continues
 * login with it, hiding the login page. A failure toasts the message and shows the login page
 * again.
 */
package com.evrovan.tmoversea.activity;

import android.widget.Toast;

import com.evrovan.tmoversea.http.JsonSuccessCallback;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.HashMap;

import org.json.JSONObject;

class DataCallback extends JsonSuccessCallback {

    final MainActivity activity;

    DataCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonResp) {
        // A null reply changes nothing, so the page stays as it was.
        if (jsonResp != null) {

            HashMap<String, String> extras = parseUserInfo(jsonResp);
            activity.loginWithSgid(extras);
            activity.showLoginPage(false);
        }
    }

    @Override
    public void onFail(int respCode, String message) {
        Logger2.debug("@@@@@@@@@@onFail|" + message + "|" + message);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.showLoginPage(true);
    }
}
