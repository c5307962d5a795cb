/*
 * Keeps the latitude/longitude bounding box of the points given to include and moves an AMap
 * camera so that the box fits the view. The extremes start at opposite sentinels, so the first
 * included point sets all four; reset() restores the sentinels.
 */
package com.dalranor.cycling.utils.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class MapAdjustor {

    public double maxLatitude = -Double.MAX_VALUE;
    public double maxLongitude = -Double.MAX_VALUE;

    public double minLatitude = Double.MAX_VALUE;
    public double minLongitude = Double.MAX_VALUE;

    public void reset() {
        minLatitude = minLongitude = Double.MAX_VALUE;
        maxLatitude = maxLongitude = -Double.MAX_VALUE;
    }

    public void include(LatLng ll) {
        if (ll.latitude < this.minLatitude) {
            this.minLatitude = ll.latitude;
        }
        if (ll.longitude < minLongitude) {
            this.minLongitude = ll.longitude;
        }

        if (ll.latitude > this.maxLatitude) {
            this.maxLatitude = ll.latitude;
        }
        if (ll.longitude > maxLongitude) {
            this.maxLongitude = ll.longitude;
        }
    }

    /**
     * 以所有点的中心为中心、取正方形范围移动地图；没有点时返回false
     */
    public boolean fitBounds(AMap map, int padding) {
        // A minLatitude still at its sentinel means no point was included since construction or
        // the last reset().
        if (minLatitude == Double.MAX_VALUE) return false;
        double lat = (minLatitude + maxLatitude) / 2;
        double lon = (minLongitude + maxLongitude) / 2;
        // The view is a square in degrees around the box's centre, with a half-side equal to the
        // larger half-range. Example: latitudes 30.0–30.2 and longitudes 120.0–120.6 give centre
        // (30.1, 120.3) and span 0.3, so the corners are (29.8, 120.0) and (30.4, 120.6).
        double span = Math.max((maxLatitude - minLatitude) / 2, (maxLongitude - minLongitude) / 2);
        LatLng southwest = new LatLng(lat - span, lon - span);
        LatLng northeast = new LatLng(lat + span, lon + span);
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        return true;
    }
}
