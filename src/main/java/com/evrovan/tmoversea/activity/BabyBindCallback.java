/*
 * Request callback that, after a successful bind, opens BindEndFamilyViewActivity with the stored
 * token, saves the contact fields held on SetBabyDataActivity through ContactUtils, and closes the
 * activity; failures are ignored.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;

import com.evrovan.tmoversea.dataManager.RequestCallback;
import com.evrovan.tmoversea.utils.ContactUtils;

class BabyBindCallback
    implements RequestCallback {

		final SetBabyDataActivity activity;

    BabyBindCallback(SetBabyDataActivity setbabydataactivity) {
        activity = setbabydataactivity;
    }

    @Override
    public void onSuccess(Object... aobj) {
        try {
            Intent intent = new Intent();
            intent.putExtra("token", activity.getPreference("token", ""));
            intent.setClass(activity, BindEndFamilyViewActivity.class);
            activity.startActivity(intent);
            ContactUtils.saveContact(activity.contactNumber, activity.contactName, activity.contactPhoto, activity.contactRelation);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public void onFailure(Object... aobj) {
    }
}
