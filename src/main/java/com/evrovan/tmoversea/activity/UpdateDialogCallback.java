package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.ResultCallback;
import com.evrovan.tmoversea.utils.UpdateUtils;

/**
 * The end of the splash's update dialog: after a required update the splash closes, else it goes on.
 */
class UpdateDialogCallback implements ResultCallback {

    final IndexActivity activity;

    UpdateDialogCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (UpdateUtils.isUpdateRequired()) {
            activity.finish();
        } else {
            activity.autoJump();
        }
    }
}
