/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * LocalWeatherLive: the weather now: its word (e.g. 晴), temperature (°C), wind direction and power.
 */
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String weather;
    private final String temperature;
    private final String windDirection;
    private final String windPower;

    public LocalWeatherLive(String weather, String temperature, String windDirection, String windPower) {
        this.weather = weather;
        this.temperature = temperature;
        this.windDirection = windDirection;
        this.windPower = windPower;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }
}
