/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * GeocodeResult: an address turned into points; part of the listener's signature only, as only
 * reverse geocoding is asked for.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
