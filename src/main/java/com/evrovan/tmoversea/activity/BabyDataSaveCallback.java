package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Answer to saving the child's profile: success closes the page; a failure leaves it open (the
 * request itself shows the network error).
 */
class BabyDataSaveCallback implements ResultCallback {
    final BabyDataActivity activity;

    BabyDataSaveCallback(BabyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        activity.onSaved();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
