/*
 * Dialog callback that reloads the member through the activity's loadMember when the user
 * confirms. Cancelling does nothing and leaves the screen as it is.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

class OtherFamilyMemberDialogListener implements DialogCallback {

    final OtherFamilyMemberActivity activity;
    
    OtherFamilyMemberDialogListener(OtherFamilyMemberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        activity.loadMember();
    }

    @Override
    public void onCancel() {
        
    }

}
