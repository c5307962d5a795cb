/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * LocalWeatherForecastResult: the answer to a WEATHER_TYPE_FORECAST query.
 */
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private final LocalWeatherForecast forecastResult;

    public LocalWeatherForecastResult(LocalWeatherForecast forecastResult) {
        this.forecastResult = forecastResult;
    }

    public LocalWeatherForecast getForecastResult() {
        return forecastResult;
    }
}
