package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

/**
 * The watch's contacts arrived: the one this screen edits (same id) is taken over and its role
 * and number are shown.
 */
class ContactDetailCallback implements ResultCallback {

    final PhoneM1ContactsActivity activity;
    final ContactBean contact;

    ContactDetailCallback(PhoneM1ContactsActivity activity, ContactBean contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onSuccess(Object... response) {
        if (response.length == 0 || !(response[0] instanceof List)) {
            return;
        }
        for (Object item : (List<?>) response[0]) {
            ContactBean loaded = (ContactBean) item;
            if (loaded.user_id == contact.user_id) {
                activity.contact = loaded;
                activity.roleNameText.setText(loaded.role_name);
                activity.phoneText.setText(loaded.phone);
                break;
            }
        }
    }

    @Override
    public void onFailure(Object... response) {
    }

}
