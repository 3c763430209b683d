/*
 * Handles the result of changing a scene's holiday setting from SceneSetActivity. On success the
 * scene is saved to AppPreferences under sceneId. On failure holidays_exclude is switched back and
 * the holiday view is redrawn. Status 2136 also prompts scene_holiday_off for the member found by
 * sceneId.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.manager.DialogManager;
import com.evrovan.tmoversea.manager.PromptType;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

class HolidayToggleCallback implements ResultCallback {

    final SceneSetActivity activity;

    HolidayToggleCallback(SceneSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        AppPreferences.getInstance().saveScene(activity.sceneId, activity.sceneBean);
    }

    @Override
    public void onFailure(Object... params) {
        // In holiday mode, 0 becomes 1 and any other value becomes 0. Otherwise, -1 becomes 1 and
        // any other value becomes -1.
        if (activity.isHolidayMode()) {
            if (activity.sceneBean.getHolidays_exclude() == 0)
                activity.sceneBean.setHolidays_exclude(1);
            else
                activity.sceneBean.setHolidays_exclude(0);
        } else {
            if (activity.sceneBean.getHolidays_exclude() == -1)
                activity.sceneBean.setHolidays_exclude(1);
            else
                activity.sceneBean.setHolidays_exclude(-1);
        }

        activity.refreshHolidayView();

        // params[0] must be an Integer; a missing or non-Integer first param throws here.
        int status = (Integer) params[0];
        if (status == 2136) {
            DialogManager.getInstance(activity).showPrompt(MemberDeviceUtils.findMember(activity.sceneId), PromptType.scene_holiday_off);
        }
    }

}
