/*
 * When the request succeeds, the activity hands RESULT_OK back to the screen that opened it and
 * closes. A failure does nothing, leaving the screen open with no message.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

class PhoneAddContactsResultCallback implements ResultCallback {

    final PhoneAddContactsActivity activity;
    
    PhoneAddContactsResultCallback(PhoneAddContactsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Object... response) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Object... response) {
        
    }
    
}
