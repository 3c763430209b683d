package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.provider.Settings;

import com.evrovan.tmoversea.dialog.DialogCallback;

/**
 * The answer to the prompt about the "don't keep activities" developer option: confirming opens
 * the developer settings where it is turned off.
 */
class AlwaysFinishDialogListener implements DialogCallback {
    final HomeActivity activity;

    AlwaysFinishDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }

    @Override
    public void onCancel() {
    }
}
