/*
 * Stand-in for the AMap navi SDK of the app's version (the served one has another API).
 * NaviLatLng: a point of a navigation route (GCJ-02, as the map's LatLng).
 */
package com.amap.api.navi.model;

public class NaviLatLng {
    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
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
