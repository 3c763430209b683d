/*
 * Confirmation callback for the call-intercept switch. Confirming calls the fragment's
 * toggleSwitch, and cancelling leaves the switch unchanged.
 */
package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dialog.DialogCallback;

class InterceptCallDialogCallback implements DialogCallback {

    final InterceptCallFragment fragment;

    InterceptCallDialogCallback(InterceptCallFragment interceptCallFragment) {
        this.fragment = interceptCallFragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        fragment.toggleSwitch();
    }
}
