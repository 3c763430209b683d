/*
 * Sorts contacts by ascending idx by returning the difference of the two idx values. For example,
 * idx 2 compared with idx 5 gives -3, so the contact with idx 2 comes first.
 */
package com.evrovan.tmoversea.dataManager;

import com.evrovan.tmoversea.bean.ContactBean;

import java.util.Comparator;

final class ContactIdxComparator implements Comparator<ContactBean> {
    @Override
    public int compare(ContactBean lhs, ContactBean rhs) {
        return compareByIdx(lhs,rhs);
    }

    /**
     * 按照下标idx比较联系人顺序
     */
    public int compareByIdx(ContactBean lhs, ContactBean rhs) {
        int sort = lhs.idx != rhs.idx ? lhs.idx - rhs.idx : lhs.idx - rhs.idx;
        return sort;
    }

}
