/*
 * Stand-in for the AMap navi SDK of the app's version (the served one has another API).
 * AMapNavi: calculateRideRoute makes the straight leg from start to end and reports success;
 * startGPS listens to the device's GPS (converted to the map's GCJ-02 coordinates by the served
 * AMap CoordinateConverter); while navigating, each fix gives a guidance update with the
 * great-circle distance left and the turn towards the end, and within ARRIVE_DISTANCE of the end
 * the arrival text is spoken and onArriveDestination is called.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    /** Metres from the end at which the rider has arrived. */
    private static final float ARRIVE_DISTANCE = 20f;
    private static AMapNavi instance;

    private final Context context;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener gpsListener = this::onGpsLocation;
    private AMapNaviPath naviPath;
    private boolean navigating;

    private AMapNavi(Context context) {
        this.context = context;
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Stops everything; the next getInstance makes a new navigator. */
    public void destroy() {
        stopNavi();
        stopGPS();
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Reports onCalculateRouteSuccess on the main thread, as the SDK does. */
    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        naviPath = new AMapNaviPath(Collections.singletonList(new AMapNaviStep(Arrays.asList(from, to))));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener listener : listeners) {
                listener.onCalculateRouteSuccess(new int[]{0});
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public boolean startGPS() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        for (AMapNaviListener listener : listeners) {
            listener.onGpsOpenStatus(enabled);
        }
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener, Looper.getMainLooper());
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean stopGPS() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsListener);
        return true;
    }

    /** type: 1 follows the GPS; the route is announced with its length. */
    public boolean startNavi(int type) {
        if (naviPath == null) {
            return false;
        }
        navigating = true;
        NaviLatLng from = naviPath.getSteps().get(0).getCoords().get(0);
        int length = Math.round(distance(new LatLng(from.getLatitude(), from.getLongitude()), destination()));
        for (AMapNaviListener listener : listeners) {
            listener.onStartNavi(type);
            listener.onGetNavigationText(1, "开始骑行导航，全程" + length + "米");
        }
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    private LatLng destination() {
        List<AMapNaviStep> steps = naviPath.getSteps();
        List<NaviLatLng> coords = steps.get(steps.size() - 1).getCoords();
        NaviLatLng end = coords.get(coords.size() - 1);
        return new LatLng(end.getLatitude(), end.getLongitude());
    }

    private static float distance(LatLng a, LatLng b) {
        return AMapUtils.calculateLineDistance(a, b);
    }

    private void onGpsLocation(Location location) {
        if (!navigating) {
            return;
        }
        LatLng here = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
        LatLng end = destination();
        float left = distance(here, end);
        if (left <= ARRIVE_DISTANCE) {
            navigating = false;
            for (AMapNaviListener listener : listeners) {
                listener.onGetNavigationText(1, "到达目的地附近，本次骑行导航结束");
                listener.onArriveDestination();
            }
            return;
        }
        NaviInfo info = new NaviInfo("目的地", Math.round(left), turnIcon(location, here, end));
        for (AMapNaviListener listener : listeners) {
            listener.onNaviInfoUpdate(info);
        }
    }

    /** The turn from the rider's heading to the bearing of the end, as an AMap icon code. */
    private static int turnIcon(Location location, LatLng here, LatLng end) {
        if (!location.hasBearing()) {
            return 9;
        }
        double lat1 = Math.toRadians(here.latitude), lat2 = Math.toRadians(end.latitude);
        double dLng = Math.toRadians(end.longitude - here.longitude);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        double turn = ((bearing - location.getBearing()) % 360 + 540) % 360 - 180;
        double abs = Math.abs(turn);
        if (abs <= 20) {
            return 9;
        } else if (abs <= 60) {
            return turn > 0 ? 5 : 4;
        } else if (abs <= 120) {
            return turn > 0 ? 3 : 2;
        } else if (abs <= 160) {
            return turn > 0 ? 7 : 6;
        }
        return 8;
    }
}
