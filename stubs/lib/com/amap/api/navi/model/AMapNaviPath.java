/*
 * Stand-in for the AMap navi SDK of the app's version (the served one has another API).
 * AMapNaviPath: a calculated route, as its steps.
 */
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<AMapNaviStep> steps;

    public AMapNaviPath(List<AMapNaviStep> steps) {
        this.steps = steps;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }
}
