package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evrovan.tmoversea.utils.AppUtils;

/**
 * Keeps the clear button and the save button in line with the phone field of the contact
 * editor or of the number editor: either screen passes itself.
 */
class PhoneTextWatcher implements TextWatcher {

    final PhoneT2AddorEditContactActivity editActivity;
    final PhoneNumberM1ContactsActivity numberActivity;

    PhoneTextWatcher(PhoneT2AddorEditContactActivity activity) {
        this.editActivity = activity;
        this.numberActivity = null;
    }

    PhoneTextWatcher(PhoneNumberM1ContactsActivity activity) {
        this.editActivity = null;
        this.numberActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasText = s != null && s.toString().trim().length() > 0;
        if (editActivity != null) {
            editActivity.clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
            // saving needs a role on the contact as well as a number
            editActivity.canSave = hasText && editActivity.contact != null
                    && !AppUtils.isBlank(editActivity.contact.role_name);
            editActivity.saveButton.setEnabled(editActivity.canSave);
        } else {
            numberActivity.clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
            numberActivity.actionButton.setEnabled(hasText);
        }
    }

}
