package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.dataManager.UserDataStore;

/**
 * Moves the share card's progress ring to the steps and target of the refreshed profiles.
 */
class ProfileRankingCallback implements ResultCallback {
    final HealthHomeShareActivity activity;

    ProfileRankingCallback(HealthHomeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        activity.profileMap = UserDataStore.getProfileMap();
        if (activity.profileMap != null) {
            activity.updateProgress();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
