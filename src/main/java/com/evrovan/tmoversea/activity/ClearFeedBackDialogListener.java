/*
 * Dialog callback that, on confirm, sets the activity's clearHistory flag and empties the shared
 * in-memory feedback cache. It then deletes the logged-in user's stored feedback rows, clears that
 * user's cached "feedback" messages and shows a toast. Cancel does nothing.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.FeedBackDao;
import com.evrovan.tmoversea.dialog.DialogCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

// Clears the feedback history after confirmation
class ClearFeedBackDialogListener implements DialogCallback {
    final FeedBackDetailActivity activity;

    ClearFeedBackDialogListener(FeedBackDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.clearHistory = true;
        AppGlobals.feedBackCache.clear();
        // Both deletions read the static loginUser, so it must be set when the dialog is
        // confirmed.
        FeedBackDao.getInstance(activity).deleteByUser(BaseActivity.loginUser.getUserId());
        CacheDatabase.getInstance().clearMessages("feedback", AppGlobals.maxUnreadCount, BaseActivity.loginUser.getUserId());
        ToastHelper.showToast(activity.getString(R.string.has_cleared));
    }

    @Override
    public void onCancel() {
    }
}
