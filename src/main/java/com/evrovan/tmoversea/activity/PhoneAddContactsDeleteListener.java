package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.tmoversea.bean.ContactBean;

/**
 * Drops every existing contact whose ring matches the current one, uploads the rest, then
 * dismisses.
 */
class PhoneAddContactsDeleteListener implements View.OnClickListener {
    
    final PhoneAddContactsActivity activity;
    final AlertDialog dialog;
    
    PhoneAddContactsDeleteListener(PhoneAddContactsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.existingContacts.size(); i++) {
            if (((ContactBean) activity.existingContacts.get(i)).ring == activity.contact.ring) {
                // Removing at i shifts the next item down into i, so i is stepped back to check it.
                activity.existingContacts.remove(i);
                i--;
            }
        }
        
        activity.uploadContacts();
        dialog.dismiss();
    }
    
}
