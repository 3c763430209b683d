/*
 * Reports the result of saving contacts on the add-contacts screen: success returns RESULT_OK to
 * the caller and closes the screen, while failure keeps it open and shows a toast that the local
 * save failed.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.widget.Toast;

import com.evrovan.tmoversea.R;

/**
 * 操作回调
 */
class SaveContactsCallback implements com.evrovan.tmoversea.dataManager.ResultCallback {

    final PhoneAddM1ContactsActivity activity;

    SaveContactsCallback(PhoneAddM1ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Object... params) {
        Toast.makeText(activity, activity.getString(R.string.contact_save_local_failed), Toast.LENGTH_SHORT).show();
    }

}
