/*
 * After the request succeeds, it saves the activity's contact locally through contactDao under
 * timoId and closes the activity. On failure the activity stays open and shows the disconnect tip
 * as a short toast.
 */
package com.evrovan.tmoversea.activity;

import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;

class PhoneAddContactsSaveCallback implements ResultCallback {
    
    final PhoneAddContactsActivity activity;
    
    PhoneAddContactsSaveCallback(PhoneAddContactsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Object... response) {
        activity.contactDao.saveContact(activity.contact, activity.timoId);
        activity.finish();
    }

    @Override
    public void onFailure(Object... response) {
        Toast.makeText(activity, R.string.common_disconnect_tip, Toast.LENGTH_SHORT).show();
    }
    
}
