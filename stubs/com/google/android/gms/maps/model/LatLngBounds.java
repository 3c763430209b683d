// Stand-in for the map service's LatLngBounds (the map SDK can't be had here): the south-west
// corner a and the north-east corner b; including() grows the box to hold another point.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng a;
    public final LatLng b;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.a = southwest;
        this.b = northeast;
    }

    public LatLngBounds including(LatLng point) {
        double south = Math.min(a.latitude, point.latitude);
        double north = Math.max(b.latitude, point.latitude);
        double west = Math.min(a.longitude, point.longitude);
        double east = Math.max(b.longitude, point.longitude);
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
}
