// Stand-in for the map service's LatLngBounds (the map SDK can't be had here): the south-west
// and north-east corners; including() grows the box to hold another point.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLngBounds including(LatLng point) {
        double south = Math.min(southwest.latitude, point.latitude);
        double north = Math.max(northeast.latitude, point.latitude);
        double west = Math.min(southwest.longitude, point.longitude);
        double east = Math.max(northeast.longitude, point.longitude);
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
}
