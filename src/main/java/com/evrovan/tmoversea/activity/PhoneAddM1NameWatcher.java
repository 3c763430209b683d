/*
 * After each edit, copies the trimmed name text into the contact's role_name. Submitting is
 * enabled only when both role_name and phone are non-blank, and canSubmit and the save button are
 * always set together.
 */
package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrovan.tmoversea.utils.AppUtils;

class PhoneAddM1NameWatcher implements TextWatcher {

    final PhoneAddM1ContactsActivity activity;
    
    PhoneAddM1NameWatcher(PhoneAddM1ContactsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable leaves the old role_name in place. activity.contact must be non-null
        // here, since it is read without a check.
        if(s != null) {
            activity.contact.role_name = s.toString().trim();
        }

        // Text made only of spaces trims to empty and counts as blank, which disables the save
        // button.
        if(AppUtils.isBlank(activity.contact.role_name)) {
            activity.canSubmit = false;
            activity.saveButton.setEnabled(false);
            return;
        }

        if(AppUtils.isBlank(activity.contact.phone)) {
            activity.canSubmit = false;
            activity.saveButton.setEnabled(false);
            return;
        }

        activity.canSubmit = true;
        activity.saveButton.setEnabled(true);
    }

}
