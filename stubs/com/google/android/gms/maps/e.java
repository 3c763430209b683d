// Stand-in for the map service's obfuscated map-click listener (the map SDK can't be had here):
// a(LatLng) gets the tapped point.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface e {
    void a(LatLng point);
}
