// Stand-in for the map service's CircleOptions (the map SDK can't be had here): keeps the centre,
// radius, stroke width (a(float)), stroke colour (a(int)) and fill colour (b(int)).
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng center;
    private double radius;
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000;
    private int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    /** Sets the stroke width. */
    public CircleOptions a(float width) {
        this.strokeWidth = width;
        return this;
    }

    /** Sets the stroke colour. */
    public CircleOptions a(int color) {
        this.strokeColor = color;
        return this;
    }

    /** Sets the fill colour. */
    public CircleOptions b(int color) {
        this.fillColor = color;
        return this;
    }

    LatLng getCenter() {
        return center;
    }

    double getRadius() {
        return radius;
    }
}
