/*
 * After a successful save, it reports RESULT_OK to the calling screen and closes the activity. A
 * failure leaves the activity open with nothing shown.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

class OtherFamilyMemberSaveCallback implements ResultCallback {

    final OtherFamilyMemberActivity activity;
    
    OtherFamilyMemberSaveCallback(OtherFamilyMemberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Object... response) {
        // The result is set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Object... response) {
        
    }

}
