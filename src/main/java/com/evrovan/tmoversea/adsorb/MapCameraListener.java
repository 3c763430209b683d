package com.evrovan.tmoversea.adsorb;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Keeps the controller's zoom and zoom buttons in step with the camera, and regroups the markers
 * when the zoom changed.
 */
class MapCameraListener implements GoogleMap.OnCameraChangeListener {

    private final LocationMapController controller;

    MapCameraListener(LocationMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        boolean zoomed = position.zoom != controller.zoom;
        controller.zoom = position.zoom;
        controller.updateZoomLevel();
        if (zoomed) {
            controller.onMapEvent("zoom");
            controller.clusterPositions(null);
        }
    }
}
