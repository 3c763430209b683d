/*
 * Watches a field on the M1 add screen. After each edit it hides the subtitle, shows the clear
 * button while there is text, and sets canSubmit and the save button's enabled state together.
 */
package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evrovan.tmoversea.utils.AppUtils;

class PhoneAddM1TextWatcher implements TextWatcher {

    final PhoneAddM1ContactsActivity activity;
    
    PhoneAddM1TextWatcher(PhoneAddM1ContactsActivity activity) {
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
        activity.subtitleText.setVisibility(View.INVISIBLE);
        // With text present, submitting is allowed unless a contact exists with a blank role_name;
        // a null contact counts as allowed. Unlike the M1 name watcher, contact.phone is not
        // checked here.
        if (s != null && s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            
            // saving needs a role name on the contact
            if(activity.contact != null && AppUtils.isBlank(activity.contact.role_name)) {
                activity.canSubmit = false;
                activity.saveButton.setEnabled(false);
            } else {
                activity.canSubmit = true;
                activity.saveButton.setEnabled(true);
            }
            
            if(!activity.isChanged) {
                activity.isChanged = false;
            }
        } else {
            // Null or empty text hides the clear button with GONE and disables submitting.
            activity.clearButton.setVisibility(View.GONE);
            activity.saveButton.setEnabled(false);
            activity.canSubmit = false;
        }
    }

}
