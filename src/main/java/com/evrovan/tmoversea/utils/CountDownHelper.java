package com.evrovan.tmoversea.utils;

import android.os.CountDownTimer;

/**
 * A countdown that ticks every interval until it runs out; stop ends it early without onFinish.
 */
public abstract class CountDownHelper extends CountDownTimer {

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void stop() {
        cancel();
    }
}
