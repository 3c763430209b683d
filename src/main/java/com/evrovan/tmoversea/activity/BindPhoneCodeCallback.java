package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Answer to a code request (the code is on its way: nothing to do) or to a code check (accepted:
 * the number is bound); a refusal shows the server's message.
 */
class BindPhoneCodeCallback implements ResultCallback {
    final BindPhoneActivity activity;
    final boolean check;

    BindPhoneCodeCallback(BindPhoneActivity activity, boolean check) {
        this.activity = activity;
        this.check = check;
    }

    @Override
    public void onSuccess(Object... results) {
        if (check) {
            activity.onPhoneVerified();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
        activity.showFailure(errorInfo);
    }
}
