// Stand-in for the map service's Projection (the map SDK can't be had here): turns a point into
// pixels on the map view with the spherical Mercator of web maps (a world of 256 * 2^zoom pixels),
// the camera target at the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double x = worldX(point.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom) + width / 2.0;
        double y = worldY(point.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreenLocation(int x, int y) {
        double worldX = x - width / 2.0 + worldX(camera.target.longitude, camera.zoom);
        double worldY = y - height / 2.0 + worldY(camera.target.latitude, camera.zoom);
        return new LatLng(latitudeOf(worldY, camera.zoom), longitudeOf(worldX, camera.zoom));
    }

    static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double longitudeOf(double x, double zoom) {
        return x / worldSize(zoom) * 360 - 180;
    }

    static double latitudeOf(double y, double zoom) {
        double n = Math.PI - 2 * Math.PI * y / worldSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
