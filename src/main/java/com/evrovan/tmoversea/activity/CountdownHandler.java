package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Message;

import com.evrovan.tmoversea.R;

/**
 * The resend countdown of the code page: message 0 is one tick; while seconds remain the button
 * shows them and stays unclickable, at zero it becomes the resend button again.
 */
final class CountdownHandler extends Handler {

    @Override
    public void handleMessage(Message message) {
        if (message.what != 0) {
            return;
        }
        if (InputVerifyCodeActivity.countdownSeconds > 0) {
            InputVerifyCodeActivity.countdownSeconds--;
            InputVerifyCodeActivity.resendButton.setClickable(false);
            InputVerifyCodeActivity.resendButton.setText(InputVerifyCodeActivity.countdownSeconds + "s");
            InputVerifyCodeActivity.handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            InputVerifyCodeActivity.resendButton.setClickable(true);
            InputVerifyCodeActivity.resendButton.setText(R.string.resend_psw);
        }
    }
}
