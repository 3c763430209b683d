package com.evrovan.tmoversea.dataManager;

import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.bean.StepBean;

import java.util.List;

/**
 * Hands a saved step target on as the screens read it: the server answers with the family's
 * profiles, and the member's profile there holds the target now in force.
 */
final class TargetSavedCallback implements ResultCallback {
    final String userId;
    final ResultCallback callback;

    TargetSavedCallback(String userId, ResultCallback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... results) {
        StepBean bean = new StepBean();
        List<ProfileBean> profiles = (List<ProfileBean>) results[0];
        if (profiles != null) {
            for (ProfileBean profile : profiles) {
                if (userId.equals(profile.user_id)) {
                    bean.profile = profile;
                    bean.target = profile.target_step;
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
        if (callback != null) {
            callback.onFailure(errorInfo);
        }
    }
}
