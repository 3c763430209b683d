package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.AppUtils;

/**
 * The role list arrived (and was cached): the picker shows its level-1 rings again and offers
 * the custom entry when custom roles exist.
 */
class LoadRoleCallback implements ResultCallback {

    final PhoneT2RoleActivity activity;

    LoadRoleCallback(PhoneT2RoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... response) {
        activity.sourceRings = LocalData.getRings();
        activity.allRings = AppUtils.filterRingsByLevel(activity.sourceRings, 1);
        activity.ringAdapter.setRings(activity.allRings);
        activity.refreshRingList();
    }

    /**
     * The rings cached before stay on screen.
     */
    @Override
    public void onFailure(Object... response) {
    }

}
