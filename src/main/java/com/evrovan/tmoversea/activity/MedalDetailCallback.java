package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.MedalBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

/**
 * Shows the medal the screen was opened for once the fetched medal list has it.
 */
class MedalDetailCallback implements ResultCallback {
    final HealthMedalActivity activity;

    MedalDetailCallback(HealthMedalActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... results) {
        activity.medal = HealthMedalActivity.findMedal((List<MedalBean>) results[0], activity.medalId);
        activity.refreshView();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
