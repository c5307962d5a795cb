/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * RidePath: a ride route, as its steps.
 */
package com.amap.api.services.route;

import java.util.List;

public class RidePath {
    private final List<RideStep> steps;

    public RidePath(List<RideStep> steps) {
        this.steps = steps;
    }

    public List<RideStep> getSteps() {
        return steps;
    }
}
