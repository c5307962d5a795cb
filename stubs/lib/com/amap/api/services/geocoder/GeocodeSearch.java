/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * GeocodeSearch: names a point from the local place table: the nearest place, if it lies within
 * AREA_DISTANCE, gives the province, city and district, and its own name too when it lies within
 * the query's radius; farther from every place the address is empty. Answered (code 1000) on the
 * main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** Metres within which the nearest place's district is taken as the point's. */
    private static final float AREA_DISTANCE = 30000f;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (PoiItem place : LocalPlaces.all()) {
            float distance = LocalPlaces.distance(query.getPoint(), place.getLatLonPoint());
            if (distance < nearestDistance) {
                nearest = place;
                nearestDistance = distance;
            }
        }
        RegeocodeAddress address;
        if (nearest == null || nearestDistance > AREA_DISTANCE) {
            address = new RegeocodeAddress("", "", "");
        } else {
            String name = nearestDistance <= query.getRadius() ? nearest.getTitle() : "";
            address = new RegeocodeAddress(nearest.getProvinceName() + nearest.getCityName() + nearest.getAdName() + name,
                    nearest.getProvinceName(), nearest.getCityName());
        }
        RegeocodeResult result = new RegeocodeResult(address);
        new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(result, 1000));
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }
}
