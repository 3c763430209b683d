/*
 * Clears the activity's phoneInvalid flag whichever way the dialog closes. Only confirm then goes
 * on to persist the contacts, and the flag is reset before persistContacts runs.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

class PhoneAddContactsDialogListener implements DialogCallback {

    final PhoneAddContactsActivity activity;
    
    PhoneAddContactsDialogListener(PhoneAddContactsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        activity.phoneInvalid = false;
        activity.persistContacts();
    }

    @Override
    public void onCancel() {
        activity.phoneInvalid = false;
    }
}
