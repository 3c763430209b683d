package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
 * Answer to saving the family chat's new avatar: the spinner goes; on success the avatar shows
 * the saved photo and the chat screen is told (RESULT_OK) to reload.
 */
final class SaveGroupCallback implements ResultCallback {
    final ChatGroupDetailActivity activity;

    SaveGroupCallback(ChatGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        activity.loadingBar.setVisibility(View.GONE);
        ImageUtils.displayImage(activity.session.photo, activity.avatarView, 3);
        activity.setResult(ChatGroupDetailActivity.RESULT_OK, new Intent());
    }

    @Override
    public void onFailure(Object... errorInfo) {
        activity.loadingBar.setVisibility(View.GONE);
        ToastHelper.showToastRes(R.string.network_unavailable);
    }
}
