package com.evrovan.tmoversea.activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Keeps the screen's zoom, the zoom buttons' states (at the map's largest or smallest zoom one of
 * them is disabled) and the fence circle's size in step with the camera.
 */
class EditFenceCameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final EditFenceActivity activity;

    EditFenceCameraChangeListener(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        activity.zoom = position.zoom;
        if (activity.zoom >= activity.maxZoom) {
            activity.setMaxZoomState();
        } else if (activity.zoom <= activity.minZoom) {
            activity.setMinZoomState();
        } else {
            activity.setNormalZoomState();
        }
        activity.updateFenceCircle();
    }
}
