package com.elsavo.yezhu.helper;

/**
 * Great-circle distance between two places given in degrees.
 */
public final class DistanceUtils {

    private static final double EARTH_RADIUS_METERS = 6378137.0;

    private DistanceUtils() {
    }

    /**
     * Metres between (lon1, lat1) and (lon2, lat2), by the haversine formula.
     */
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // h lies in 0..1, so the result runs from 0 to half the circumference: π × 6378137 ≈ 20
        // 037 508 m for opposite points.
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(h));
    }
}
