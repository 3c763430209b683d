package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone check answer: code 200 means a verification code is on its way, so the code page opens;
 * any other code shows the server's message.
 */
class PhoneCheckCallback extends HttpCallback {

    final InputPhoneNumberActivity activity;

    PhoneCheckCallback(InputPhoneNumberActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.hideProgress();
            if (jsonResp.getInt("code") == 200) {
                activity.errorText.setVisibility(View.INVISIBLE);
                activity.startNextActivity(InputVerifyCodeActivity.class);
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
