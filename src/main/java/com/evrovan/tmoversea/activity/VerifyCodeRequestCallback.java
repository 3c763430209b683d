/*
 * Handles the reply to asking for a fresh verification code on the verify-code screen. Loading is
 * hidden as soon as a reply arrives, even one that then fails to parse. Code 200 only logs
 * success; code 1902 shows the resend hint with an error text; other codes do nothing. Parse
 * errors are logged, and a network failure shows a no-network toast.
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
 * 重新请求验证码回调
 */
class VerifyCodeRequestCallback extends HttpCallback {

    final PhoneBindInputVerifyCodeActivity activity;

    VerifyCodeRequestCallback(PhoneBindInputVerifyCodeActivity activity, Context context, String operation, boolean typeToast) {
        super(context, operation, typeToast);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            activity.hideLoading();
            int code = response.getInt("code");
            if (code == 200) { // 获取验证码成功
                Logger2.debug(PhoneBindInputVerifyCodeActivity.tag, "get verifycode success");
            } else if (code == 1902) { // 错误信息
                // The fixed error text is set first and replaced only when the reply carries a
                // message field.
                activity.resendHint.setText(R.string.verifycode_error);
                if (response.has("message")) {
                    activity.resendHint.setText(response.getString("message"));
                }
                activity.resendHint.setVisibility(View.VISIBLE);
            }
        } catch (JsonSyntaxException e) {
            Logger2.error(PhoneBindInputVerifyCodeActivity.tag, e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.error(PhoneBindInputVerifyCodeActivity.tag, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

}
