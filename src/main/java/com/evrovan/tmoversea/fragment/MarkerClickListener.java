/*
 * Swallows taps on map markers.
 */
package com.evrovan.tmoversea.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final FlowMapFragment flowMapFragment;

    MarkerClickListener(FlowMapFragment flowMapFragment) {
        this.flowMapFragment = flowMapFragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the event as consumed, so Google Maps skips its default marker
        // behavior of opening the info window and centering.
        return true;
    }

}
