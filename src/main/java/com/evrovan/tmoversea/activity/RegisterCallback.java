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
 * Answer to setting the password with the SMS code: code 200 keeps the token and loads the user;
 * any other code (a wrong or expired code) shows the server's message.
 */
class RegisterCallback extends HttpCallback {

    final InputVerifyCodeActivity activity;

    RegisterCallback(InputVerifyCodeActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.dismissLoading();
            if (jsonResp.getInt("code") == 200) {
                HashMap<String, String> result = parseLoginResult(jsonResp);
                activity.saveString("token", result.get("token"));
                activity.loadUserAfterLogin(result);
            } else {
                activity.errorText.setText(jsonResp.getString("message"));
                activity.errorText.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Logger2.error(InputVerifyCodeActivity.tag, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.dismissLoading();
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
