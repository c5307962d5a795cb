/*
 * Stand-in for the AMap navi SDK of the app's version (the served one has another API).
 * AMapHudViewListener: told when the head-up display view is closed.
 */
package com.amap.api.navi;

public interface AMapHudViewListener {
    void onHudViewCancel();
}
