package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.adapter.RankListAdapter;
import com.evrovan.tmoversea.bean.StepAllHistoryBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Shows the step history the server sent: the rank lists get new adapters (a missing ranking
 * keeps the old one) and the screen is refilled.
 */
class StepDataCallback implements ResultCallback {
    final HealthDetailActivity activity;

    StepDataCallback(HealthDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        StepAllHistoryBean history = (StepAllHistoryBean) results[0];
        if (history == null) {
            return;
        }
        activity.stepHistory = history;
        if (history.rank != null) {
            activity.selfRankAdapter = new RankListAdapter(activity, history.rank.getOrder());
        }
        if (history.friend_rank != null) {
            activity.friendRankAdapter = new RankListAdapter(activity,
                    history.friend_rank.getOrder());
        }
        activity.refreshUi();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
