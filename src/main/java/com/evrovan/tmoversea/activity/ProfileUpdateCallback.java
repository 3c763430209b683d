package com.evrovan.tmoversea.activity;

import android.content.Intent;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Answer to saving the edited name: the screen closes with the saved name ("nicknameset" for a
 * profile, "name" for a family or chat group); a failure leaves it open for another try.
 */
class ProfileUpdateCallback implements ResultCallback {
    final UpdateNickNameActivity activity;

    ProfileUpdateCallback(UpdateNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        Intent data = new Intent();
        data.putExtra("nicknameset", activity.nickname);
        data.putExtra("name", activity.nickname);
        activity.setResult(UpdateNickNameActivity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onFailure(Object... errorInfo) {
        activity.saveButton.setEnabled(true);
    }
}
