/*
 * Runs after a confirmation in SceneSetDetailActivity. For the DEL action it removes the setting
 * at settingIndex. For any action it then marks the scene modified, caches it under sceneId and
 * closes the screen.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

class DeleteConfirmCallback implements ResultCallback {

    final SceneSetDetailActivity activity;
    final int action;

    DeleteConfirmCallback(SceneSetDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(Object... params) {
        if (action == SceneAction.DEL.getCode()) {
            // Removal is skipped when the index is past the end; for example, index 3 with 3
            // settings removes nothing.
            if (activity.scene.setting != null && activity.scene.setting.size() > activity.settingIndex) {
                activity.scene.setting.remove(activity.settingIndex);
            }
        }
        activity.scene.setModified(1);
        BaseActivity.dataCache.saveScene(activity.sceneId, activity.scene);
        activity.finish();
    }

    @Override
    public void onFailure(Object... params) {

    }
}
