/*
 * Handles the result of saving a scene from SceneSetActivity. On success, and only when the name
 * is not blank, the scene is cached under sceneId and the screen closes. On failure, status 2136
 * prompts scene_holiday_off for the member found by sceneId; other statuses change nothing.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.manager.DialogManager;
import com.evrovan.tmoversea.manager.PromptType;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

class SceneSaveCallback implements ResultCallback {

    final SceneSetActivity activity;
    final String name;

    SceneSaveCallback(SceneSetActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onSuccess(Object... params) {
        if (!AppUtils.isBlank(name)) {
            BaseActivity.dataCache.saveScene(activity.sceneId, activity.sceneBean);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Object... params) {
        int status = (Integer) params[0];
        if (status == 2136) {
            DialogManager.getInstance(activity).showPrompt(MemberDeviceUtils.findMember(activity.sceneId), PromptType.scene_holiday_off);
        }
    }
}
