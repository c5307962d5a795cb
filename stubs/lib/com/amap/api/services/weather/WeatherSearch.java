/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * WeatherSearch: no live weather can be had, so the city's typical weather of the month is given:
 * weather.tsv (class path, stubs/data) holds for each city its usual daytime weather, temperature
 * and wind of each month. Live asks give today's month, forecasts today and the next 3 days, each
 * by its own month. A city matches by name (成都 or 成都市), city code or district code; an unknown
 * city is answered with code 1901 (invalid parameter) and no result. Answers (code 1000) come on
 * the main thread.
 */
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherSearch {
    private static List<String[]> cities;

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        String[] city = findCity(query.getCity());
        Calendar day = Calendar.getInstance();
        Runnable answer;
        if (query.getType() == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
            LocalWeatherLiveResult result = null;
            if (city != null) {
                String[] month = month(city, day.get(Calendar.MONTH));
                result = new LocalWeatherLiveResult(new LocalWeatherLive(month[0], month[1], month[2], month[3]));
            }
            LocalWeatherLiveResult live = result;
            answer = () -> listener.onWeatherLiveSearched(live, live == null ? 1901 : 1000);
        } else {
            LocalWeatherForecastResult result = null;
            if (city != null) {
                List<LocalDayWeatherForecast> days = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    String[] month = month(city, day.get(Calendar.MONTH));
                    days.add(new LocalDayWeatherForecast(month[0], month[1], month[2], month[3]));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                result = new LocalWeatherForecastResult(new LocalWeatherForecast(days));
            }
            LocalWeatherForecastResult forecast = result;
            answer = () -> listener.onWeatherForecastSearched(forecast, forecast == null ? 1901 : 1000);
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Weather, temperature, wind direction and power of the month (0 = January). */
    private static String[] month(String[] city, int month) {
        String[] values = new String[4];
        for (int i = 0; i < 4; i++) {
            values[i] = city[3 + i].split(",")[month];
        }
        return values;
    }

    /**
     * Lines: city, city code, district code, then twelve monthly values (comma-separated) of
     * weather, temperature, wind direction and wind power.
     */
    private static synchronized String[] findCity(String name) {
        if (cities == null) {
            List<String[]> read = new ArrayList<>();
            try (InputStream in = WeatherSearch.class.getResourceAsStream("weather.tsv");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        read.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            cities = read;
        }
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (String[] city : cities) {
            String adPrefix = city[2].replaceAll("0+$", "");
            if (city[0].startsWith(name) || name.equals(city[1]) || (name.matches("\\d{6}") && name.startsWith(adPrefix))) {
                return city;
            }
        }
        return null;
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int code);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int code);
    }
}
