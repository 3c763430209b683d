/*
 * Holds one contact list row: the contact it shows, its avatar, the name, phone, label, address
 * and status texts, a delete text, and the owning list activity.
 */
package com.evrovan.tmoversea.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.ContactBean;

/**
 * 联系人列表项
 */
class ContactListViewHolder {

    /**
     * DeleteContactCallback sets this to null once the row's contact is deleted.
     */
    public ContactBean contact;

    public ImageView avatarImage;

    public TextView nameText;
    public TextView phoneText;
    public TextView labelText;
    public TextView addressText;
    public TextView statusText;

    public TextView deleteText;

    final PhoneContactsListActivity activity;

    ContactListViewHolder(PhoneContactsListActivity activity) {
        this.activity = activity;
    }

}
