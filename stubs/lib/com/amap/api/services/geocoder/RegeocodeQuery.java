/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * RegeocodeQuery: a point to name, the radius (m) within which a place gives its name, and the
 * coordinate kind (GeocodeSearch.AMAP).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
