/*
 * Marks the activity's data as changed when the request succeeds. On failure it shows the
 * data-reset tip as a toast and leaves dataChanged untouched.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

class ParentsInfoLoadCallback implements ResultCallback {
    
    final ParentsInfoActivity activity;
    
    ParentsInfoLoadCallback(ParentsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... response) {    
        activity.dataChanged = true;
    }

    @Override
    public void onFailure(Object... response) {
        ToastHelper.showToast(activity.getString(R.string.common_data_reset_tip));
    }
    
}
