package com.dalranor.location;

import android.location.Location;

import androidx.databinding.ObservableField;

import com.amap.api.maps.model.LatLng;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.FrequencyCtrl;
import com.dalranor.cycling.utils.WeatherLoader;

import io.reactivex.disposables.Disposable;

/**
 * Holds the latest fix, whoever produced it: the ride pipeline (LocationValidator) or a screen
 * that asked for locating. Coordinates are GPS (WGS-84) [lat, lng]; LocUtils.toLatLng puts them on
 * the map.
 */
public class LocationProvider {
    public static final LocationProvider instance = new LocationProvider();

    public static Location lastLocation;
    /**
     * [lat, lng] of the last fix; null until one arrives.
     */
    public static double[] lastCoords;
    /**
     * City of the last position as the AMap search services take it; set by WeatherLoader's
     * reverse geocoding, empty until then.
     */
    public static String lastCityCode = "";

    /**
     * Changes with every fix, for observers of the position.
     */
    public final ObservableField<Location> observableLocation = new ObservableField<>();
    public final FrequencyCtrl saveCtrl = new FrequencyCtrl();
    public Disposable locating;

    public static void setLastLocation(Location location) {
        lastLocation = location;
        lastCoords = new double[]{location.getLatitude(), location.getLongitude()};
        // The loaded weather was for where the last look-up found the rider.
        WeatherLoader.instance.weathers = null;
        // Kept across restarts, written at most once a minute.
        if (instance.saveCtrl.isIntervalElapsed(60 * 1000) && DataCache.appContext != null) {
            DataCache.setCurrentLocation(DataCache.appContext,
                    new float[]{(float) location.getLatitude(), (float) location.getLongitude()});
        }
        instance.observableLocation.set(location);
    }

    /**
     * The last position on the map; before any fix in this run, the one saved last time.
     */
    public static LatLng getLastLatLng() {
        double[] coords = lastCoords;
        if (coords == null) {
            coords = DataCache.getCurrentLocation(DataCache.appContext);
        }
        return LocUtils.toLatLng(coords[0], coords[1]);
    }

    public void startLocating() {
        if (locating == null || locating.isDisposed()) {
            locating = GpsProvider.instance.locationFlowable.subscribe(LocationProvider::setLastLocation,
                    Throwable::printStackTrace);
        }
    }

    public void stopLocating() {
        if (locating != null) {
            locating.dispose();
        }
    }
}
