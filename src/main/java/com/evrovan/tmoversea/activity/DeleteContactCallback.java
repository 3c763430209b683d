/*
 * Runs once a contact delete succeeds: it clears the contact from the row holder at the saved
 * position, removes the contact through the contact manager and refreshes the view; failure does
 * nothing.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ContactBean;

class DeleteContactCallback implements com.evrovan.tmoversea.dataManager.ResultCallback {

    final PhoneContactsListActivity activity;
    final int position;
    final ContactBean contact;

    DeleteContactCallback(PhoneContactsListActivity activity, int position, ContactBean contact) {
        this.activity = activity;
        this.position = position;
        this.contact = contact;
    }

    /**
     * position must still be a valid index into viewList when this runs, because the row holder is
     * looked up by it.
     */
    @Override
    public void onSuccess(Object... params) {
        ((ContactListViewHolder) activity.viewList.get(position)).contact = null;
        activity.contactManager.delete(contact);
        activity.refreshView();
    }

    @Override
    public void onFailure(Object... params) {
    }

}
