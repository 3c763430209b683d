package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Answer to a profile reload. The custom group screen reloads after the user left the group: the
 * spinner goes and, on success, the screen closes with RESULT_OK. The news settings screen
 * re-reads the headline switch and lane the answer stored and redraws its toggles.
 */
final class UserProfileCallback implements ResultCallback {

    final ChatGroupCustomActivity groupActivity;
    final TeemoNewsActivity newsActivity;

    UserProfileCallback(ChatGroupCustomActivity activity) {
        this.groupActivity = activity;
        this.newsActivity = null;
    }

    UserProfileCallback(TeemoNewsActivity activity) {
        this.groupActivity = null;
        this.newsActivity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        if (groupActivity != null) {
            groupActivity.loadingBar.setVisibility(View.GONE);
            groupActivity.setResult(ChatGroupCustomActivity.RESULT_OK);
            groupActivity.finish();
        } else {
            newsActivity.switchState = SupportDialogCallback.getHeadlineSwitch(newsActivity.userId);
            newsActivity.laneState = SupportDialogCallback.getHeadlineDataLane(newsActivity.userId);
            newsActivity.refreshIcons();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
        if (groupActivity != null) {
            groupActivity.loadingBar.setVisibility(View.GONE);
        }
    }
}
