package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.StepAllHistoryBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Shows the step history the server sent on the share card.
 */
class ProfileCallback implements ResultCallback {
    final HealthHomeShareActivity activity;

    ProfileCallback(HealthHomeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        StepAllHistoryBean history = (StepAllHistoryBean) results[0];
        if (history != null) {
            activity.stepHistory = history;
            activity.updateStats();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
