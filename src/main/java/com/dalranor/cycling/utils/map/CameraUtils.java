/*
 * Static helpers that move an AMap camera to a point and place a marker with a resource icon.
 */
package com.dalranor.cycling.utils.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class CameraUtils {

    /**
     * level为-1时不设置缩放级别
     */
    public static void moveCameraTo(AMap map, LatLng latLng, float level) {
        if (latLng == null) return;

        // Only exactly -1 leaves zoom out of the camera position; any other level sets it. Both
        // branches reset bearing and tilt to 0.
        if (level == -1) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).bearing(0).tilt(0).build()));
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(level).bearing(0).tilt(0).build()));
        }
    }

    public static Marker addMarker(AMap map, LatLng latLng, int resId) {
        // resId is a drawable resource used as the marker icon; the added Marker is returned to
        // the caller.
        return map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(resId)));
    }
}
