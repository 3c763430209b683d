package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.MedalBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

/**
 * Puts the fetched medals on the medal wall.
 */
class MedalLoadCallback implements ResultCallback {
    final HealthSpaceActivity activity;

    MedalLoadCallback(HealthSpaceActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... results) {
        List<MedalBean> medals = (List<MedalBean>) results[0];
        if (medals != null) {
            activity.medals.clear();
            activity.medals.addAll(medals);
            activity.refreshView();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
