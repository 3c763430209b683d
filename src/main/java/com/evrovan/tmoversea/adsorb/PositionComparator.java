package com.evrovan.tmoversea.adsorb;

import com.evrovan.tmoversea.bean.PositionBean;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders markers nearest to the user's own position first; markers without a position go last.
 */
class PositionComparator implements Comparator<Map.Entry<String, AbstractMapOverlay>> {

    private final LocationMapController controller;

    PositionComparator(LocationMapController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Map.Entry<String, AbstractMapOverlay> left, Map.Entry<String, AbstractMapOverlay> right) {
        return Integer.compare(distanceOf(left.getKey()), distanceOf(right.getKey()));
    }

    private int distanceOf(String userId) {
        if (controller.positions != null) {
            for (PositionBean position : controller.positions) {
                if (userId.equals(position.user_id)) {
                    return position.distance;
                }
            }
        }
        return Integer.MAX_VALUE;
    }
}
