/*
 * Stand-in for the AMap navi SDK of the app's version (the served one has another API).
 * TrafficFacilityInfo (com.autonavi.tbt): a traffic facility ahead, in the older form. Part of the
 * listener's signature only; this stand-in never reports it.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
