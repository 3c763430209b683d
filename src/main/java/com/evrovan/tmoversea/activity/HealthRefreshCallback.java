package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.dataManager.UserDataStore;

/**
 * Shows the profiles the refresh cached.
 */
class HealthRefreshCallback implements ResultCallback {
    final HealthActivity activity;

    HealthRefreshCallback(HealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        activity.profileMap = UserDataStore.getProfileMap();
        activity.refreshView();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
