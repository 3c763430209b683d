/*
 * Orders contacts by their idx field, smallest first, for the contact sort screen. The raw
 * Comparator casts both arguments to ContactBean, so any other element type throws
 * ClassCastException.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ContactBean;

import java.util.Comparator;

class ContactIndexComparator implements Comparator {

    final PhoneContactSortActivity activity;

    ContactIndexComparator(PhoneContactSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareIndex((ContactBean) o1, (ContactBean) o2);
    }

    public int compareIndex(ContactBean bean1, ContactBean bean2) {
        if (bean1.idx != bean2.idx) {
            // The sign gives the order, e.g. idx 2 against idx 5 returns -3, so the first contact
            // sorts earlier.
            return bean1.idx - bean2.idx;
        } else {
            return bean1.idx - bean2.idx;
        }
    }

}
