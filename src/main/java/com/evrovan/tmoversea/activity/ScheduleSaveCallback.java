/*
 * After a schedule save succeeds, caches the activity's current story under the current member's
 * user id.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

class ScheduleSaveCallback implements ResultCallback {

    final ScheduleSetActivity activity;

    ScheduleSaveCallback(ScheduleSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        BaseActivity.dataCache.addScheduleStory(activity.currentMember.user_id, activity.currentStory);
    }

    @Override
    public void onFailure(Object... params) {

    }
}
