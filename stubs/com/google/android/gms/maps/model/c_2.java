// Stand-in for the obfuscated camera-position builder of the map service (the map SDK can't be
// had here): a(LatLng) sets the target, a(float) the zoom, a() builds the CameraPosition.
package com.google.android.gms.maps.model;

public final class c_2 {
    private final CameraPosition.Builder builder = new CameraPosition.Builder();

    public c_2 a(LatLng target) {
        builder.target(target);
        return this;
    }

    public c_2 a(float zoom) {
        builder.a(zoom);
        return this;
    }

    public CameraPosition a() {
        return builder.build();
    }
}
