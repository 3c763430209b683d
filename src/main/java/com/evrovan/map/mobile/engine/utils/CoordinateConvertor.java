package com.evrovan.map.mobile.engine.utils;

import com.evrovan.tmoversea.adsorb.GeoConverter;

/**
 * Conversions between longitude/latitude in degrees and the map's Mercator metres (the projection
 * the server keeps fences and places in, which the location map reads with GeoConverter), and the
 * distance of two points along the earth's surface. Both conversions take and return {x or
 * longitude, y or latitude}.
 */
public class CoordinateConvertor {
    private static final double EARTH_RADIUS = 6378137.0;

    public static double[] LL2Mer(double longitude, double latitude) {
        return GeoConverter.project(longitude, latitude);
    }

    public static double[] Mer2LL(double x, double y) {
        return GeoConverter.unproject(x, y);
    }

    /** Metres between two points given in degrees, by the haversine formula. */
    public static double DistanceLL(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
