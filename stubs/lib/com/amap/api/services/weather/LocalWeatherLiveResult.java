/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * LocalWeatherLiveResult: the answer to a WEATHER_TYPE_LIVE query.
 */
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final LocalWeatherLive liveResult;

    public LocalWeatherLiveResult(LocalWeatherLive liveResult) {
        this.liveResult = liveResult;
    }

    public LocalWeatherLive getLiveResult() {
        return liveResult;
    }
}
