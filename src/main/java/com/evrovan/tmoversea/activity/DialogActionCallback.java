/*
 * Links a dialog's buttons to the add-contacts screen: confirming sends the contacts to the server
 * through submitToServer, while cancelling does nothing.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

class DialogActionCallback implements DialogCallback {

    final PhoneAddM1ContactsActivity activity;

    DialogActionCallback(PhoneAddM1ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.submitToServer();
    }

    @Override
    public void onCancel() {

    }

}
