/*
 * Watches a text field on the add-contacts screen. After each change it hides the hint, shows or
 * hides the clear button, and sets canSave and the save button's enabled state together.
 */
package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evrovan.tmoversea.utils.AppUtils;

class PhoneAddContactsNameWatcher implements TextWatcher {

    final PhoneAddContactsActivity activity;
    
    PhoneAddContactsNameWatcher(PhoneAddContactsActivity activity) {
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
        activity.hintText.setVisibility(View.INVISIBLE);
        // Non-empty text enables saving only when there is no contact or its role_name is not
        // blank. For example, typing "abc" while role_name is blank still leaves the save button
        // disabled.
        if (s != null && s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            
            // saving needs a role name on the contact
            if(activity.contact != null && AppUtils.isBlank(activity.contact.role_name)) {
                activity.canSave = false;
                activity.saveButton.setEnabled(false);
            } else {
                activity.canSave = true;
                activity.saveButton.setEnabled(true);
            }
            
            if(!activity.phonePicked) {
                activity.phonePicked = false;
            }
        } else {
            // Null or empty text hides the clear button with GONE and disables saving, whatever
            // the contact holds.
            activity.clearButton.setVisibility(View.GONE);
            activity.saveButton.setEnabled(false);
            activity.canSave = false;
        }
    }

}
