/*
 * Callback whose success path does nothing. On failure it shows the data-reset tip as a toast, so
 * only errors from this request reach the user.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

class ParentsInfoSetCallback implements ResultCallback {

    final ParentsInfoSetActivity activity;
    
    ParentsInfoSetCallback(ParentsInfoSetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Object... response) {

    }

    @Override
    public void onFailure(Object... response) {
        ToastHelper.showToast(activity.getString(R.string.common_data_reset_tip));
    }

}
