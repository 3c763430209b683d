/*
 * Orders ContactBean objects by ascending idx, returning lhs.idx minus rhs.idx: idx 2 against 5
 * gives -3, so the first sorts earlier. compare casts both arguments to ContactBean, so other
 * types throw ClassCastException.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ContactBean;

import java.util.Comparator;

class PhoneAddContactsComparator implements Comparator {

    final PhoneAddContactsActivity activity;
    
    PhoneAddContactsComparator(PhoneAddContactsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareIdx((ContactBean)lhs, (ContactBean)rhs);
    }

    public int compareIdx(ContactBean lhs, ContactBean rhs) { 
        if(lhs.idx != rhs.idx) {
            return (lhs.idx - rhs.idx);
        } else {
            return (lhs.idx - rhs.idx);
        }
    }
    
}
