package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.dataManager.UserDataStore;

/**
 * Caches the health report the server sent for the member's body info (the raw "data" text);
 * the target setting reads its suggestion from there.
 */
class SportInfoCallback implements ResultCallback {
    final HealthSpaceActivity activity;

    SportInfoCallback(HealthSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        UserDataStore.saveIfNotEmpty(activity.profile.user_id, (String) results[0]);
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
