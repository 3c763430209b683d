package com.evrovan.tmoversea.adsorb;

import com.evrovan.map.mobile.engine.utils.CoordinateConvertor;
import com.evrovan.tmoversea.bean.PositionBean;

/**
 * Keeps a member's marker apart from the focus (the user's own position): writes each member's
 * distance from the focus, and snaps a member that lies inside the focus' accuracy circle onto the
 * focus point (its fix coordinates), so both markers group instead of overlapping.
 */
public class PositionCollisionFilter {

    /** Metres within which a member counts as standing on the focus when the focus has no range. */
    private static final int MIN_RANGE = 10;

    /** Writes the distance in metres into info; true when it changed. */
    public boolean checkDistance(PositionBean focus, PositionBean info) {
        if (!hasCoordinates(focus) || !hasCoordinates(info)) {
            return false;
        }
        int distance = (int) distanceOf(focus, info);
        if (distance == info.distance) {
            return false;
        }
        info.distance = distance;
        return true;
    }

    /** Snaps info onto the focus when it lies inside the focus' range; true when it was snapped. */
    public boolean checkFocus(PositionBean focus, PositionBean info) {
        if (!hasCoordinates(focus) || !hasCoordinates(info) || focus.user_id != null && focus.user_id.equals(info.user_id)) {
            return false;
        }
        if (distanceOf(focus, info) > Math.max(focus.range, MIN_RANGE)) {
            return false;
        }
        info.fixLongitude = focus.longitude;
        info.fixLatitude = focus.latitude;
        return true;
    }

    /** True when the own position carries fix coordinates, so its marker is placed from them. */
    public boolean checkSelf(PositionBean self) {
        return self != null && self.fixLongitude != null && self.fixLatitude != null
                && !"".equals(self.fixLongitude) && !"".equals(self.fixLatitude);
    }

    private boolean hasCoordinates(PositionBean position) {
        return position != null && position.longitude != null && position.latitude != null
                && !"".equals(position.longitude) && !"".equals(position.latitude);
    }

    private double distanceOf(PositionBean from, PositionBean to) {
        return CoordinateConvertor.DistanceLL(Double.valueOf(from.longitude), Double.valueOf(from.latitude),
                Double.valueOf(to.longitude), Double.valueOf(to.latitude));
    }
}
