/*
 * On a successful save, it sets RESULT_OK for the calling screen and finishes the activity. On
 * failure the activity stays open and shows the data-reset tip as a toast.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

class ParentsInfoSetSaveCallback implements ResultCallback {

    final ParentsInfoSetActivity activity;
    
    ParentsInfoSetSaveCallback(ParentsInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... response) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Object... response) {
        ToastHelper.showToast(activity.getString(R.string.common_data_reset_tip));
    }
    
}
