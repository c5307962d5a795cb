/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * LocalDayWeatherForecast: the daytime weather of one day: word, temperature (°C), wind direction
 * and power.
 */
package com.amap.api.services.weather;

public class LocalDayWeatherForecast {
    private final String dayWeather;
    private final String dayTemp;
    private final String dayWindDirection;
    private final String dayWindPower;

    public LocalDayWeatherForecast(String dayWeather, String dayTemp, String dayWindDirection, String dayWindPower) {
        this.dayWeather = dayWeather;
        this.dayTemp = dayTemp;
        this.dayWindDirection = dayWindDirection;
        this.dayWindPower = dayWindPower;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }

    public String getDayWindPower() {
        return dayWindPower;
    }
}
