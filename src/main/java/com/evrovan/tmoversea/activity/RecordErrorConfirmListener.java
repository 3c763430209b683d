package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Settings of the recording error dialog: opens the app's system settings, where the
 * microphone can be allowed.
 */
class RecordErrorConfirmListener extends RecordErrorCancelListener {

    RecordErrorConfirmListener(ChatViewActivity activity, AlertDialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
