/*
 * Runs when a contact change succeeds; the activity's pickedOpType decides what follows. A failure
 * shows nothing.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.utils.ToastHelper;

class ParentsInfoDeleteCallback implements ResultCallback {

    final ParentsInfoActivity activity;

    ParentsInfoDeleteCallback(ParentsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... response) {
        // A delete only shows a success toast. Any other operation first writes the activity's
        // contact through ContactDao under timoId, then reports that the setting succeeded.
        if(PhoneOpType.del.equals(activity.pickedOpType)) {
            ToastHelper.showToast(activity.getString(R.string.common_deleted_successfully));
        } else {
            ContactDao.getInstance().updateContact(activity.contact, activity.timoId);
            ToastHelper.showToast(activity.getString(R.string.common_set_successfully));
        }

    }

    @Override
    public void onFailure(Object... response) {
    }

}
