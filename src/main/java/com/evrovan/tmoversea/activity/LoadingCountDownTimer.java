package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.CountDownHelper;

/**
 * The splash's countdown: each tick shows the seconds left, and when it runs out the splash goes on.
 */
class LoadingCountDownTimer extends CountDownHelper {

    final IndexActivity activity;

    LoadingCountDownTimer(IndexActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.countdownView.setText(millisUntilFinished / 1000 + "");
    }

    @Override
    public void onFinish() {
        activity.autoJump();
    }
}
