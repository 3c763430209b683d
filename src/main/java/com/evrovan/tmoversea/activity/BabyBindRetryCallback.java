/*
 * Request callback that opens BindEndFamilyViewActivity with the saved token once a retried bind
 * succeeds, then stores the activity's contact number, name, photo and relation and finishes
 * SetBabyDataActivity; failure does nothing.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;

import com.evrovan.tmoversea.dataManager.RequestCallback;
import com.evrovan.tmoversea.utils.ContactUtils;

class BabyBindRetryCallback
    implements RequestCallback {

		final SetBabyDataActivity activity;

    BabyBindRetryCallback(SetBabyDataActivity setbabydataactivity) {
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
