/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * LocalWeatherForecast: the coming days, today first.
 */
package com.amap.api.services.weather;

import java.util.List;

public class LocalWeatherForecast {
    private final List<LocalDayWeatherForecast> weatherForecast;

    public LocalWeatherForecast(List<LocalDayWeatherForecast> weatherForecast) {
        this.weatherForecast = weatherForecast;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }
}
