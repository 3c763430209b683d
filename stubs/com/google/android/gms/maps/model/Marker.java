// Stand-in for the map service's Marker (the map SDK can't be had here): nothing is drawn; the
// marker keeps its position, icon and visibility.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean visible = true;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
