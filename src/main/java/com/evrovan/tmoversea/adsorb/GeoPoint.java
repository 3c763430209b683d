package com.evrovan.tmoversea.adsorb;

/**
 * A point in the map's projected (Mercator) plane: x east, y north.
 */
public class GeoPoint {
    private final double x;
    private final double y;

    public GeoPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
