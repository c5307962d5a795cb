/*
 * Plans a cycling route through a list of waypoints with the AMap route search service, sending
 * one ride query for each pair of consecutive points and joining the replies into one path. search
 * resets the shared state, records one null slot per leg in routeSegments and sends the queries.
 * Each successful reply fills its slot, adds its step distances to totalDistance and counts
 * pendingCount down. When the count reaches zero, the listener gets the joined points, the
 * MapAdjustor that was given each of them, and the total. setListener must be called before the
 * last reply arrives.
 */
package com.dalranor.cycling.module.routeplan;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalranor.cycling.utils.map.MapAdjustor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * route search wrapper
 */
public class RouteSearchWrap {

    /**
     * Insertion order is leg order, so joining values() gives the route from the first to the last
     * waypoint in whatever order the replies came. A null value marks a leg that is still waited
     * for.
     */
    public LinkedHashMap<RouteSearch.FromAndTo, List<LatLng>> routeSegments = new LinkedHashMap<>();

    public Context context;
    public OnRouteSearchListener listener;
    public RouteSearch search;
    public MapAdjustor adjustor;
    /**
     * Sum of the step distances over all legs of the current search, as the service reports them.
     */
    public int totalDistance;
    /**
     * Legs of the current search that have no reply yet.
     */
    public int pendingCount;

    public RouteSearchWrap(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        search = new RouteSearch(context);
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {
                // 1000 is the success code. On any other code only a toast is shown, the leg keeps
                // its null slot and pendingCount is not lowered, so onRouteReady is not called for
                // that search.
                if (errorCode != 1000) {
                    Toast.makeText(context, "线路规划失败" + errorCode, Toast.LENGTH_SHORT).show();
                    return;
                }
                RouteSearch.FromAndTo leg = result.getRideQuery().getFromAndTo();
                // A reply for a leg this search does not wait for (one of an earlier search) is dropped.
                if (!routeSegments.containsKey(leg) || routeSegments.get(leg) != null) {
                    return;
                }
                // Only the first path of a reply is used. Its steps' polylines are appended in
                // order, and each point is also given to the adjustor.
                RidePath path = result.getPaths().get(0);
                List<LatLng> newPath = new ArrayList<>();
                List<RideStep> steps = path.getSteps();
                for (RideStep step : steps) {
                    totalDistance += step.getDistance();
                    List<LatLonPoint> polyline = step.getPolyline();
                    for (LatLonPoint polylinePoint : polyline) {
                        LatLng latLng = new LatLng(polylinePoint.getLatitude(), polylinePoint.getLongitude());
                        newPath.add(latLng);
                        adjustor.include(latLng);
                    }
                }
                routeSegments.put(leg, newPath);
                pendingCount--;
                // Take three legs A-B, B-C and C-D whose replies arrive as B-C, A-B, C-D. They
                // take the count from 3 to 2, 1 and 0, and only the last reply builds the path, in
                // the order A-B, B-C, C-D.
                if (pendingCount == 0) {
                    List<LatLng> fullPath = new ArrayList<>();
                    for (List<LatLng> segment : routeSegments.values()) {
                        fullPath.addAll(segment);
                    }
                    listener.onRouteReady(fullPath, adjustor, totalDistance);
                }
            }
        });
    }

    public void search(List<LatLng> wayPointList) {
        // A new adjustor, cleared slots and a zero total for each search, so points and distance
        // from an earlier search do not carry over.
        adjustor = new MapAdjustor();
        routeSegments.clear();
        totalDistance = 0;

        LatLng lastWp = null;
        for (LatLng wp : wayPointList) {
            if (lastWp != null) {
                LatLonPoint start;
                LatLonPoint end;
                start = new LatLonPoint(lastWp.latitude, lastWp.longitude);
                end = new LatLonPoint(wp.latitude, wp.longitude);
                requestSegment(start, end);
            }
            lastWp = wp;
        }
        // n waypoints make n - 1 legs: 4 points give 3 requests. A leg that occurs twice holds one
        // place and is waited for once. With fewer than two points no request is sent and the
        // listener is never called.
        pendingCount = routeSegments.size();
    }

    private void requestSegment(LatLonPoint start, LatLonPoint end) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        // The null slot is put before the query is sent, so the reply check finds this leg as one
        // still waited for.
        routeSegments.put(fromAndTo, null);
        search.calculateRideRouteAsyn(query);
    }

    public void setListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public interface OnRouteSearchListener {
        void onRouteReady(List<LatLng> fullPath, MapAdjustor adjustor, int totalDistance);
    }
}
