/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * BusRouteResult: a bus route; part of the listener's signature only, as only ride routes are searched here.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
