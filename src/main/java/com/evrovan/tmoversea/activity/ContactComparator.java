package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ContactBean;

import java.util.Comparator;

/**
 * Orders the watch's contacts by their place (idx).
 */
class ContactComparator implements Comparator<ContactBean> {

    final PhoneT2AddorEditContactActivity activity;

    ContactComparator(PhoneT2AddorEditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ContactBean lhs, ContactBean rhs) {
        return lhs.idx - rhs.idx;
    }

}
