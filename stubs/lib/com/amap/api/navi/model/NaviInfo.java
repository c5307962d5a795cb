/*
 * Stand-in for the AMap navi SDK of the app's version (the served one has another API).
 * NaviInfo: a guidance update: the distance left in the current step (m), where it leads and the
 * turn icon (AMap's icon codes: 2 left, 3 right, 4 left front, 5 right front, 6 left back,
 * 7 right back, 8 turn around, 9 straight).
 */
package com.amap.api.navi.model;

public class NaviInfo {
    private final String nextRoadName;
    private final int curStepRetainDistance;
    private final int iconType;

    public NaviInfo(String nextRoadName, int curStepRetainDistance, int iconType) {
        this.nextRoadName = nextRoadName;
        this.curStepRetainDistance = curStepRetainDistance;
        this.iconType = iconType;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public int getIconType() {
        return iconType;
    }
}
