/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * WeatherSearchQuery: the city (name, city code or district code) and whether the weather now
 * (WEATHER_TYPE_LIVE) or the coming days (WEATHER_TYPE_FORECAST) is asked for.
 */
package com.amap.api.services.weather;

public class WeatherSearchQuery {
    public static final int WEATHER_TYPE_LIVE = 1;
    public static final int WEATHER_TYPE_FORECAST = 2;

    private final String city;
    private final int type;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }
}
