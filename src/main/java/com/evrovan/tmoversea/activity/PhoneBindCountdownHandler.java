/*
 * Runs the resend-code countdown of the verify-code screen through messages with what 0, acting
 * only on that screen's static fields. While countdownSeconds is above zero, each message
 * decrements it, greys out and disables the resend button, shows the remaining seconds and posts
 * the next message one second later. At zero the button becomes clickable again with the resend
 * text, a blue color and a border background. Other message codes are ignored.
 */
package com.evrovan.tmoversea.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;

/**
 * 等待辅助类
 */
final class PhoneBindCountdownHandler extends Handler {

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // E.g. starting at 3, three messages show 2, 1 and 0, and the fourth finds 0 and
                // re-enables the button.
                if (PhoneBindInputVerifyCodeActivity.countdownSeconds > 0) {
                    PhoneBindInputVerifyCodeActivity.countdownSeconds--;
                    PhoneBindInputVerifyCodeActivity.resendButton.setTextColor(Color.parseColor("#888888"));
                    PhoneBindInputVerifyCodeActivity.resendButton.setClickable(false);
                    PhoneBindInputVerifyCodeActivity.resendButton.setText(PhoneBindInputVerifyCodeActivity.countdownSeconds + AppContextLike.getContext().getString(R.string.resend_code_count));
                    PhoneBindInputVerifyCodeActivity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                } else { // 倒计时结束
                    PhoneBindInputVerifyCodeActivity.resendButton.setClickable(true);
                    PhoneBindInputVerifyCodeActivity.resendButton.setText(AppContextLike.getContext().getString(R.string.resend_code));
                    PhoneBindInputVerifyCodeActivity.resendButton.setTextColor(Color.parseColor("#2c90e5"));
                    PhoneBindInputVerifyCodeActivity.resendButton.setBackgroundResource(R.drawable.border_list_bg);
                }
                break;
            default:
                break;
        }
    }

}
