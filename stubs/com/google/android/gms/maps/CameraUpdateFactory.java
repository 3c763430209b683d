// Stand-in for the map service's CameraUpdateFactory (the map SDK can't be had here): a() zooms
// out by one, b() zooms in by one, zoomTo zooms to a level, newCameraPosition moves to a
// position, newLatLng recentres, newLatLngBounds frames a box (and, as the real one, fails with
// IllegalStateException while the map has no size).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate a() {
        return zoomBy(-1f);
    }

    public static CameraUpdate b() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(map -> new CameraPosition(map.getCameraPosition().target, zoom));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(map -> new CameraPosition(target, map.getCameraPosition().zoom));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            int width = map.viewWidth() - 2 * padding;
            int height = map.viewHeight() - 2 * padding;
            if (map.viewWidth() == 0 || map.viewHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            double west = Projection.worldX(bounds.southwest.longitude, 0);
            double east = Projection.worldX(bounds.northeast.longitude, 0);
            double north = Projection.worldY(bounds.northeast.latitude, 0);
            double south = Projection.worldY(bounds.southwest.latitude, 0);
            double spanX = Math.max(east - west, 1e-9);
            double spanY = Math.max(south - north, 1e-9);
            double zoom = Math.min(Math.log(Math.max(width, 1) / spanX), Math.log(Math.max(height, 1) / spanY)) / Math.log(2);
            LatLng center = new LatLng(Projection.latitudeOf((north + south) / 2, 0),
                    Projection.longitudeOf((west + east) / 2, 0));
            return new CameraPosition(center, (float) zoom);
        });
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(map -> new CameraPosition(map.getCameraPosition().target,
                map.getCameraPosition().zoom + amount));
    }
}
