/*
 * Orders SessionBean items by stamp, largest first, for SessionActivity.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.SessionBean;

import java.util.Comparator;

class SessionComparator implements Comparator {

    final SessionActivity activity;

    SessionComparator(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByStamp((SessionBean) lhs, (SessionBean) rhs);
    }

    public int compareByStamp(SessionBean s1, SessionBean s2) {
        int res = 0;

        // Stamps 200 and 100 give -1, so 200 sorts first; equal stamps give 0.
        if (s1.stamp > s2.stamp) {
            res = -1;
        } else if (s1.stamp < s2.stamp) {
            res = 1;
        }

        return res;
    }
}
