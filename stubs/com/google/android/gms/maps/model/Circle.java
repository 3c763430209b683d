// Stand-in for the map service's Circle (the map SDK can't be had here): nothing is drawn; the
// circle keeps its centre, radius in metres and visibility.
package com.google.android.gms.maps.model;

public final class Circle {
    private final LatLng center;
    private double radius;
    private boolean visible = true;

    public Circle(CircleOptions options) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
