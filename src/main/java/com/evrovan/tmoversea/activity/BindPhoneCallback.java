package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Answer to the typed verification code: a right code sends the child's registration
 * (sendBindRequest); a wrong one shows the server's message.
 */
final class BindPhoneCallback implements ResultCallback {

    final BindPhoneBabyActivity activity;

    BindPhoneCallback(BindPhoneBabyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        activity.sendBindRequest();
    }

    @Override
    public void onFailure(Object... errorInfo) {
        activity.bindState = 0;
        activity.handler.sendEmptyMessage(0);
        SendCodeCallback.showFailure(activity, errorInfo);
    }
}
