package com.evrovan.tmoversea.activity;

import android.content.DialogInterface;

/**
 * Keeps the option picked for one push setting key and closes the picker.
 */
class PushOptionClickListener implements DialogInterface.OnClickListener {
    final SetPushActivity activity;
    final String key;

    PushOptionClickListener(SetPushActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.savePushOption(key, which);
        dialog.dismiss();
    }
}
