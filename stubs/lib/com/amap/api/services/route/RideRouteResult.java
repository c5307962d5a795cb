/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * RideRouteResult: the routes found for a ride query, with that query.
 */
package com.amap.api.services.route;

import java.util.List;

public class RideRouteResult {
    private final List<RidePath> paths;
    private final RouteSearch.RideRouteQuery rideQuery;

    public RideRouteResult(List<RidePath> paths, RouteSearch.RideRouteQuery rideQuery) {
        this.paths = paths;
        this.rideQuery = rideQuery;
    }

    public List<RidePath> getPaths() {
        return paths;
    }

    public RouteSearch.RideRouteQuery getRideQuery() {
        return rideQuery;
    }
}
