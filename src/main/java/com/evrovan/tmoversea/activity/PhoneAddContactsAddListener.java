/*
 * Opens the contact picker for a new extra row. The id passed is the current child count of
 * extContainer, so with two rows already present it is 2.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

class PhoneAddContactsAddListener implements View.OnClickListener {
    
    final PhoneAddContactsActivity activity;
    
    PhoneAddContactsAddListener(PhoneAddContactsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) { 
        int id = activity.extContainer.getChildCount();
        activity.startContactPicker(id);
    }
    
}
