package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password login answer: code 200 keeps the token and goes on to load the user; any other code
 * (a wrong password, an unknown number) shows the server's message under the password field.
 */
class LoginCallback extends HttpCallback {

    final InputPswActivity activity;

    LoginCallback(InputPswActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.hideProgress();
            if (jsonResp.getInt("code") == 200) {
                HashMap<String, String> result = parseLoginResult(jsonResp);
                // fetchUserToken reads the saved token, so it is saved first.
                activity.saveString("token", result.get("token"));
                activity.fetchUserToken(result);
            } else {
                activity.errorText.setText(jsonResp.getString("message"));
                activity.errorText.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Logger2.error(activity.tag, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.hideProgress();
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
