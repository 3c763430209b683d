package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Shows the member's profile from the profiles the refresh cached.
 */
class ProfileLoadCallback implements ResultCallback {
    final HealthSpaceActivity activity;

    ProfileLoadCallback(HealthSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        activity.profileMap = UserDataStore.getProfileMap();
        if (activity.profileMap != null && activity.profileMap.get(activity.userId) != null) {
            activity.profile = activity.profileMap.get(activity.userId);
            activity.refreshView();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
