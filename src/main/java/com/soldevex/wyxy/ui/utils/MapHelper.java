/*
 * Computes the great-circle distance in kilometres between two points with the haversine formula.
 */
package com.soldevex.wyxy.ui.utils;

public class MapHelper {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Longitude comes before latitude for each point, and all angles are in degrees.
     */
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // The result is 2R·asin(√a). Two points one degree of latitude apart on the same meridian
        // come out at about 111.2 km.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
