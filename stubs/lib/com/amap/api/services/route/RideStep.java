/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * RideStep: one straight leg of a ride route: its points and its great-circle length (m).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RideStep {
    private final List<LatLonPoint> polyline;
    private final float distance;

    public RideStep(List<LatLonPoint> polyline, float distance) {
        this.polyline = polyline;
        this.distance = distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public float getDistance() {
        return distance;
    }
}
