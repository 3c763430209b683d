package com.evrovan.tmoversea.adsorb;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Hands a tap on the location map to the controller.
 */
class MapClickListener implements GoogleMap.OnMapClickListener {

    private final LocationMapController controller;

    MapClickListener(LocationMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onMapClick(LatLng point) {
        controller.onMapClick(point.latitude, point.longitude);
    }
}
