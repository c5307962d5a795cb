/*
 * Adapts the platform's GPS listener callbacks into one RxJava Flowable that every subscriber
 * shares. The create block reads the LocationManager from DataCache.appContext, so that context
 * must be set before the first subscription. A SecurityException is only logged, which leaves the
 * stream open but silent: it neither errors nor completes.
 */
package com.dalranor.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.dalranor.cycling.utils.DataCache;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * Raw fixes from the GPS provider, one a second. The first subscriber starts the updates and the
 * last one to cancel stops them. Without the location permission no fix arrives.
 */
public class GpsProvider {
    public static final GpsProvider instance = new GpsProvider();

    public final Flowable<Location> locationFlowable = Flowable.<Location>create(emitter -> {
        LocationManager manager = (LocationManager) DataCache.appContext.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                emitter.onNext(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Registered before the request, so cancelling removes the listener even after a failed
        // request.
        emitter.setCancellable(() -> manager.removeUpdates(listener));
        try {
            // A 1000 ms minimum time and a 0 m minimum distance keep fixes coming while the rider
            // stands still. The main looper makes every onNext run on the main thread.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.w("GpsProvider", "no location permission", e);
        }
    }, BackpressureStrategy.BUFFER).share();
}
