// Stand-in for the map service's OnMapReadyCallback (the map SDK can't be had here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
