// Stand-in for the map service's Marker (the map SDK can't be had here): nothing is drawn; the
// marker keeps its position, icon and visibility. The obfuscated a(..) methods are the same calls.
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

    /** isVisible. */
    public boolean a() {
        return isVisible();
    }

    /** setVisible. */
    public void a(boolean visible) {
        setVisible(visible);
    }

    /** setIcon. */
    public void a(BitmapDescriptor icon) {
        setIcon(icon);
    }

    /** setPosition. */
    public void a(LatLng position) {
        setPosition(position);
    }
}
