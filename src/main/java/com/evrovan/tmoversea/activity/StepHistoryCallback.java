package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.StepAllHistoryBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Shows the steps the server sent for the chosen time.
 */
class StepHistoryCallback implements ResultCallback {
    final HealthFlowActivity activity;

    StepHistoryCallback(HealthFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        activity.stepHistory = (StepAllHistoryBean) results[0];
        activity.refreshUi();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
