package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The watch took the list without the deleted contact: the caller is told with RESULT_OK and
 * the editor closes.
 */
class SaveContactCallback implements ResultCallback {

    final PhoneT2AddorEditContactActivity activity;

    SaveContactCallback(PhoneT2AddorEditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... response) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Object... response) {
        Toast.makeText(activity, R.string.common_disconnect_tip, Toast.LENGTH_SHORT).show();
    }

}
