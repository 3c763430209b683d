package com.evrovan.tmoversea.adsorb;

import com.evrovan.tmoversea.views.MapOverlayView;

/**
 * Rebuilds the marker groups when the member panel asks; false while the map is not set.
 */
class OverlayListener implements MapOverlayView.OverlayCallback {

    private final LocationMapController controller;

    OverlayListener(LocationMapController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onRefreshOverlays() {
        if (controller.getMyPosition() == null || controller.getPositions() == null) {
            return false;
        }
        controller.clusterPositions(null);
        return true;
    }
}
