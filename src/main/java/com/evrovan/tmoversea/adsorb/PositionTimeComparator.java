/*
 * Supplies the newest-first ordering that PositionAbsorber applies before scanning its position
 * list.
 */
package com.evrovan.tmoversea.adsorb;

import com.evrovan.tmoversea.bean.PositionBean;

import java.util.Comparator;

// Orders positions newest first by comparing their stamps as text.
class PositionTimeComparator implements Comparator {

    final PositionAbsorber absorber;

    PositionTimeComparator(PositionAbsorber absorber) {
        this.absorber = absorber;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByStamp((PositionBean) obj1, (PositionBean) obj2);
    }

    public int compareByStamp(PositionBean obj1, PositionBean obj2) {
        // Example: compare(800, 900) evaluates "900".compareTo("800"), which is positive, so 900
        // sorts first.
        return (obj2.getStamp()+"").compareTo(obj1.getStamp()+"");
    }
}
