/*
 * Stand-in for the AMap navi SDK of the app's version (the served one has another API).
 * AMapNaviTrafficFacilityInfo: a traffic facility ahead. Part of the listener's signature only; this stand-in never reports it.
 */
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
