/*
 * Shifts a WGS-84 position by an offset built from two polynomial-and-sine series in the point's
 * distance from 35°N, 105°E. It then turns that offset into degrees with the Krasovsky radii of
 * curvature at the point's latitude. toGcj02 is the only public entry, and the two series helpers
 * are pure functions of the shifted coordinates. Results go into a caller-supplied array, which
 * must hold at least two elements.
 */
package com.dalranor.location;

/**
 * Converts WGS-84 GPS coordinates to GCJ-02, the datum of AMap. Points outside China are left
 * unchanged.
 */
public class GpsCorrect {
    public static final double PI = 3.14159265358979324;
    // Krasovsky 1940 ellipsoid: semi-major axis and eccentricity squared
    public static final double A = 6378245.0;
    public static final double EE = 0.00669342162296594323;

    /**
     * Writes the corrected latitude to out[0] and longitude to out[1].
     */
    public static void toGcj02(double lat, double lng, double[] out) {
        // The box is strict on each side, so a point lying exactly on 72.004°E is still corrected.
        if (outOfChina(lat, lng)) {
            out[0] = lat;
            out[1] = lng;
            return;
        }
        // Both series take (longitude offset, latitude offset). At 35°N, 105°E every sine term is
        // zero, so they return -100 and 300 before scaling.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius A(1-EE)/(1-EE·sin²φ)^1.5, times π/180, turns the
        // latitude offset into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // The longitude offset is divided by the parallel's radius, which is the prime-vertical
        // radius A/√(1-EE·sin²φ) times cos φ.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        out[0] = lat + dLat;
        out[1] = lng + dLng;
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
