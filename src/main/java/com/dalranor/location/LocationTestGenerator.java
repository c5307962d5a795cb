/*
 * Makes synthetic GPS fixes for testing from shared static state. Calls alternately move latitude
 * or longitude by 0.0001 degrees, so calls 0, 1 and 2 move latitude, longitude and latitude. Each
 * fix also adds 0 to 20 degrees to a running bearing and gets a random altitude of 14 to 17, a
 * speed of 7 to 12 and an accuracy of 5.
 */
package com.dalranor.location;

import android.location.Location;
import android.location.LocationManager;

public class LocationTestGenerator {
    public static double latitude = 31.2323333, longitude = 121.2334234;
    public static int counter = 0;
    public static float bearing = 0f;

    public static Location createFakeLocation() {
        if (counter++ % 2 == 0) {
            latitude += 0.0001;
        } else {
            longitude += 0.0001;
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(14 + 3 * Math.random());
        bearing += (Math.random() * 20);
        location.setBearing(bearing);
        location.setAccuracy(5f);
        location.setSpeed((float) (7 + 5 * Math.random()));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
