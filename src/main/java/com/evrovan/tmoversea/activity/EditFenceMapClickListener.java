/*
 * Google Maps click listener tied to the fence editor; a tap at any LatLng runs no code.
 */
package com.evrovan.tmoversea.activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class EditFenceMapClickListener implements GoogleMap.OnMapClickListener {
    final EditFenceActivity activity;

    EditFenceMapClickListener(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }
}
