/*
 * Confirms the resend prompt on the verify-code screen: it requests a new code for the step held
 * in the screen's static verifyStep, then cancels the dialog.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 重发验证码点击监听者
 */
class ResendCodeClickListener implements View.OnClickListener {

    final PhoneBindInputVerifyCodeActivity activity;
    final AlertDialog dialog;

    ResendCodeClickListener(PhoneBindInputVerifyCodeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        /* 重新发送验证码请求 */
        activity.requestVerify(PhoneBindInputVerifyCodeActivity.verifyStep);
        dialog.cancel();
    }

}
