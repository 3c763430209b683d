/*
 * Applies a finished drag in the sortable contact list to the activity's adapter: the contact at
 * the start position is fetched first, removed, and then inserted again at the drop position.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.views.draglistviews.DragListener;

class ContactDragListener implements DragListener {

    final PhoneContantsT2SortActivity activity;

    ContactDragListener(PhoneContantsT2SortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
        Logger2.debug(PhoneContantsT2SortActivity.TAG, "drop from===" + from + ", to===" + to);
        ContactBean contact = activity.adapter.getContact(from);
        activity.adapter.remove(contact);
        activity.adapter.insert(contact, to);
    }

}
