package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

/**
 * Leaving the publish screen: confirm drops the post and closes the screen, cancel keeps editing.
 */
class ExitDialogListener implements DialogCallback {
    final PublishActivity activity;

    ExitDialogListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.hideKeyboard();
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
