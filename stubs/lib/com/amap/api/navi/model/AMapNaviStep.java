/*
 * Stand-in for the AMap navi SDK of the app's version (the served one has another API).
 * AMapNaviStep: one straight leg of a route, with its points.
 */
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviStep {
    private final List<NaviLatLng> coords;

    public AMapNaviStep(List<NaviLatLng> coords) {
        this.coords = coords;
    }

    public List<NaviLatLng> getCoords() {
        return coords;
    }
}
