// Stand-in for the map service's obfuscated Circle (the map SDK can't be had here): nothing is
// drawn; the circle keeps its centre, radius in metres and visibility.
package com.google.android.gms.maps.model;

public final class d_2 {
    private final LatLng center;
    private double radius;
    private boolean visible = true;

    public d_2(CircleOptions options) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    /** isVisible. */
    public boolean a() {
        return visible;
    }

    /** setVisible. */
    public void a(boolean visible) {
        this.visible = visible;
    }

    /** setRadius. */
    public void a(double radius) {
        this.radius = radius;
    }
}
