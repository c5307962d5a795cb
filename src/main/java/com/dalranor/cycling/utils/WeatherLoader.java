/*
 * Fetches weather in two asynchronous steps: load reverse-geocodes the last known position to a
 * city name, then search queries AMap weather for that city, and the live or forecast callback
 * turns the answer into Weather entries. The single instance keeps the listener list, the last
 * successful list and a loading flag across both steps. addListener replays the cached list or
 * starts a forecast load; a live load caches a one-entry list, so a later listener gets whichever
 * type loaded last.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.dalranor.cycling.R;
import com.dalranor.location.GpsCorrect;
import com.dalranor.location.LocationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather at the user's last known position, from the AMap weather search. The city comes from
 * reverse geocoding that position (kept in LocationProvider.lastCityCode). Listeners get status 1
 * with the list (the forecast gives one entry a day, today first), or 0 with an empty list when
 * there is no position or the search failed. Callbacks run on the main thread.
 */
public class WeatherLoader implements WeatherSearch.OnWeatherSearchListener {
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_LOADED = 1;
    /**
     * Code the AMap searches report on success; any other code is handled as a failure.
     */
    public static final int SUCCESS_CODE = 1000;

    public static final WeatherLoader instance = new WeatherLoader();

    /**
     * On failure the list is empty, never null.
     */
    public interface OnWeatherLoadedListener {
        void onWeatherLoaded(int status, List<Weather> weathers);
    }

    /**
     * Plain text as AMap returns it; for a forecast these are the daytime values.
     */
    public static class Weather {
        public String description;
        public String temperature;
        public String windDirection;
        public String windPower;
    }

    /**
     * Called in the order added, each listener at most once per notification.
     */
    public final List<OnWeatherLoadedListener> listeners = new ArrayList<>();
    /**
     * The last loaded list; null until a load succeeds.
     */
    public List<Weather> weathers;
    /**
     * Stays true from the geocode request until a weather callback or a geocode failure, so
     * listeners added meanwhile do not start a second load.
     */
    public boolean loading;

    /**
     * The context is not used; every call returns the same instance.
     */
    public static WeatherLoader getInstance(Context context) {
        return instance;
    }

    /**
     * A new listener gets the last loaded list at once; when there is none, a forecast load
     * starts.
     */
    public void addListener(OnWeatherLoadedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The cached list is delivered at once on the caller's thread, also to a listener that was
        // already registered.
        if (weathers != null) {
            listener.onWeatherLoaded(STATUS_LOADED, weathers);
        } else if (!loading) {
            load(WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        }
    }

    public void removeListener(OnWeatherLoadedListener listener) {
        listeners.remove(listener);
    }

    /**
     * type is WeatherSearchQuery.WEATHER_TYPE_LIVE (1) or WEATHER_TYPE_FORECAST (2).
     */
    public void load(int type) {
        Context context = DataCache.appContext;
        // Prefers LocationProvider's coordinates and falls back to DataCache.getCurrentLocation;
        // position[0] is latitude and position[1] longitude, the order LatLonPoint takes below.
        double[] position = LocationProvider.lastCoords;
        if (position == null) {
            position = DataCache.getCurrentLocation(context);
        }
        // Exactly (0, 0) counts as no position and fails at once, without setting loading.
        if (position[0] == 0 && position[1] == 0) {
            notifyListeners(STATUS_FAILED, new ArrayList<>());
            return;
        }
        loading = true;
        double[] amapPosition = new double[2];
        // AMap searches work in GCJ-02 coordinates, so the position is converted first.
        GpsCorrect.toGcj02(position[0], position[1], amapPosition);
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // A null result or address leaves city empty, which fails below.
                RegeocodeAddress address = result == null ? null : result.getRegeocodeAddress();
                String city = address == null ? "" : address.getCity();
                // Municipalities have no city level, so the province names them.
                if (TextUtils.isEmpty(city) && address != null) {
                    city = address.getProvince();
                }
                // Clearing loading on failure lets the next addListener start another load.
                if (code != SUCCESS_CODE || TextUtils.isEmpty(city)) {
                    loading = false;
                    notifyListeners(STATUS_FAILED, new ArrayList<>());
                    return;
                }
                // The city name, not a code, is stored, and it is also what the weather query
                // gets.
                LocationProvider.lastCityCode = city;
                search(context, city, type);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        // The answer arrives in onRegeocodeSearched above.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(amapPosition[0], amapPosition[1]), 200, GeocodeSearch.AMAP));
    }

    private void search(Context context, String city, int type) {
        loading = true;
        WeatherSearch weatherSearch = new WeatherSearch(context);
        // Both answer types come back to this object; type decides whether the live or the
        // forecast callback runs.
        weatherSearch.setOnWeatherSearchListener(this);
        weatherSearch.setQuery(new WeatherSearchQuery(city, type));
        weatherSearch.searchWeatherAsyn();
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult result, int code) {
        // Cleared before the checks, so a failed search also allows a retry.
        loading = false;
        if (code != SUCCESS_CODE || result == null || result.getLiveResult() == null) {
            notifyListeners(STATUS_FAILED, new ArrayList<>());
            return;
        }
        LocalWeatherLive live = result.getLiveResult();
        Weather weather = new Weather();
        weather.description = live.getWeather();
        weather.temperature = live.getTemperature();
        weather.windDirection = live.getWindDirection();
        weather.windPower = live.getWindPower();
        List<Weather> list = new ArrayList<>();
        list.add(weather);
        // Replaces any cached forecast with this single entry.
        weathers = list;
        notifyListeners(STATUS_LOADED, list);
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult result, int code) {
        loading = false;
        if (code != SUCCESS_CODE || result == null || result.getForecastResult() == null) {
            notifyListeners(STATUS_FAILED, new ArrayList<>());
            return;
        }
        List<Weather> list = new ArrayList<>();
        // One entry per day in AMap's order, taking only the daytime fields.
        for (LocalDayWeatherForecast day : result.getForecastResult().getWeatherForecast()) {
            Weather weather = new Weather();
            weather.description = day.getDayWeather();
            weather.temperature = day.getDayTemp();
            weather.windDirection = day.getDayWindDirection();
            weather.windPower = day.getDayWindPower();
            list.add(weather);
        }
        // No days counts as failure and keeps the previously cached list.
        if (list.isEmpty()) {
            notifyListeners(STATUS_FAILED, list);
            return;
        }
        weathers = list;
        notifyListeners(STATUS_LOADED, list);
    }

    private void notifyListeners(int status, List<Weather> list) {
        // A copy, so a listener may remove itself while being called.
        for (OnWeatherLoadedListener listener : new ArrayList<>(listeners)) {
            listener.onWeatherLoaded(status, list);
        }
    }

    /**
     * Icon for a weather description such as "晴", "多云" or "小雨".
     */
    public static int getWeatherIcon(String description) {
        // Checked in the order snow, rain, sunny, so "雨夹雪", which contains both 雨 and 雪, gets the
        // snow icon; null or any other text gets the cloudy icon.
        if (description == null) {
            return R.drawable.ic_weather_cloudy;
        }
        if (description.contains("雪")) {
            return R.drawable.ic_weather_snow;
        }
        if (description.contains("雨")) {
            return R.drawable.ic_weather_rain;
        }
        if (description.contains("晴")) {
            return R.drawable.ic_weather_sunny;
        }
        return R.drawable.ic_weather_cloudy;
    }
}
