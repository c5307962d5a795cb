package com.dalranor.location;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.maps.model.LatLng;

public class LocUtils {

    /**
     * A GPS (WGS-84) position as an AMap LatLng, corrected to GCJ-02 so it lines up with the map.
     */
    public static LatLng toLatLng(double lat, double lng) {
        double[] corrected = new double[2];
        GpsCorrect.toGcj02(lat, lng, corrected);
        return new LatLng(corrected[0], corrected[1]);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
