/*
 * Handles the reply to submitting the entered verification code. Code 200 hides the hint, parses
 * the reply into the activity's bindStatus, marks it open, saves it, hides loading and goes to the
 * bind page. Code 1901 hides loading and shows a confirm dialog about the expired code; code 1900
 * hides loading and shows an invalid-code hint. A parse error or network failure also hides
 * loading, the latter with a no-network toast.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交验证码回调
 */
class VerifyCodeSubmitCallback extends HttpCallback {

    final PhoneBindInputVerifyCodeActivity activity;

    VerifyCodeSubmitCallback(PhoneBindInputVerifyCodeActivity activity, Context context, String operation, boolean typeToast) {
        super(context, operation, typeToast);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {  // 验证通过
                activity.resendHint.setVisibility(View.INVISIBLE);
                /* 解析返回结果 */
                activity.bindStatus = parseResult(response, activity);
                activity.bindStatus.setOpen(1);
                /* 保存绑定状态 */
                BindStatusUtil.saveBindStatus(activity, activity.bindStatus, PhoneBindInputVerifyCodeActivity.userSettings.getUserId());
                activity.loadingLayout.setVisibility(View.GONE);
                /* 跳转到绑定页 */
                activity.goToBindPage();
            } else if (code == 1901) {
                activity.loadingLayout.setVisibility(View.GONE);
                /* 弹出提示框 */
                activity.showConfirmDialog(R.string.verifycode_expired);
            } else if (code == 1900) {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.resendHint.setVisibility(View.VISIBLE);
                activity.resendHint.setText(activity.getString(R.string.verifycode_invalid));
            }
        } catch (JSONException e) {
            activity.loadingLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.loadingLayout.setVisibility(View.GONE);
        Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

}
