package com.evrovan.tmoversea.adsorb;

import com.google.android.gms.maps.model.LatLng;

/**
 * Hands a tap on the location map to the controller.
 */
class MapClickListener implements com.google.android.gms.maps.e {

    private final LocationMapController controller;

    MapClickListener(LocationMapController controller) {
        this.controller = controller;
    }

    @Override
    public void a(LatLng point) {
        controller.onMapClick(point.latitude, point.longitude);
    }
}
