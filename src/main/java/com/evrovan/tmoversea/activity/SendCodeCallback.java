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
 * Resend answer on the code page: success is only logged (the countdown already runs); any other
 * code shows the server's message.
 */
class SendCodeCallback extends HttpCallback {

    final InputVerifyCodeActivity activity;

    SendCodeCallback(InputVerifyCodeActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            if (jsonResp.getInt("code") == 200) {
                Logger2.debug(InputVerifyCodeActivity.tag, "verification code sent");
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
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
