package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The phone screen's state messages: at the start (bindState -1) the error line is cleared; after
 * a server answer (bindState 0) the progress bar goes.
 */
final class BindPhoneHandler extends Handler {

    final BindPhoneBabyActivity activity;

    BindPhoneHandler(BindPhoneBabyActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.bindState == -1) {
            activity.errorView.setVisibility(View.GONE);
        } else {
            activity.hideProgress();
        }
    }
}
