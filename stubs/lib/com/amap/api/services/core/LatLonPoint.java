/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * LatLonPoint: a point (GCJ-02, as the map's LatLng).
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
