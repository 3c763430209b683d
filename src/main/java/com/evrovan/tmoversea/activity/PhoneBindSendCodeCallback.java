/*
 * Handles the reply to requesting a verification code on the number entry screen. Progress is
 * hidden before the code is read, so it also disappears on a reply that fails to parse. Code 200
 * hides the error text and opens the verify-code screen; codes 1902 and 1903 show the server's
 * message. Parse errors are only logged, and a network failure shows a no-network toast.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求验证码回调
 */
class PhoneBindSendCodeCallback extends HttpCallback {

    final PhoneBindInputNumberActivity activity;

    PhoneBindSendCodeCallback(PhoneBindInputNumberActivity activity, Context context, String operation, boolean typeToast) {
        super(context, operation, typeToast);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            activity.hideProgress();
            int code = response.getInt("code");
            if (code == 200) { // 请求验证码成功
                // INVISIBLE keeps the error text's space in the layout, so the page does not
                // shift.
                activity.errorText.setVisibility(View.INVISIBLE);
                activity.navigateTo(PhoneBindInputVerifyCodeActivity.class);
            } else if (code == 1902 || code == 1903) {
                activity.showServerMessage(response);
            }

        } catch (JsonSyntaxException e) {
            Logger2.error(activity.tag, e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.error(activity.tag, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.hideProgress();
        Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

}
