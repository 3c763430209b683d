/*
 * When the contact manager reports success, rebuilds the activity's contact list from the contacts
 * stored for its userId, then refreshes the list and the rest of the view; failures are ignored.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ContactBean;

import java.util.List;

class ContactsReloadCallback implements com.evrovan.tmoversea.dataManager.ResultCallback {

    final PhoneContactsListActivity activity;

    ContactsReloadCallback(PhoneContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        /* 加载联系人 */
        activity.contactList.clear();
        final List<ContactBean> loadedList = activity.contactManager.loadContacts(activity.userId);
        // A null or empty result leaves the list cleared, so the refreshed screen shows no
        // contacts.
        if (loadedList != null && loadedList.size() > 0) {
            activity.contactList.addAll(loadedList);
        }
        activity.refreshList();
        activity.refreshView();
    }

    @Override
    public void onFailure(Object... params) {
    }

}
