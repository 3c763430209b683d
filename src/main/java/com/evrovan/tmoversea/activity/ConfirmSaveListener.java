package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

/**
 * Answer to the warning about an unusual number: saving anyway sends the contact, editing keeps
 * the screen; either way the warning is not repeated for the next attempt.
 */
class ConfirmSaveListener implements DialogCallback {

    final PhoneT2AddorEditContactActivity activity;

    ConfirmSaveListener(PhoneT2AddorEditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.phoneInvalid = false;
        activity.syncContactToServer();
    }

    @Override
    public void onCancel() {
        activity.phoneInvalid = false;
    }
}
