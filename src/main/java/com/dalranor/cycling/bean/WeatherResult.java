/*
 * Plain data holder for a multi-day weather forecast: a list of days, each with temperatures by
 * part of day, air readings and weather descriptions.
 */
package com.dalranor.cycling.bean;

import java.util.List;

public class WeatherResult {

    public List<WeatherOfDay> days;

    /**
     * Non-static inner classes, so creating one in code needs an enclosing WeatherResult instance.
     */
    public class WeatherOfDay {
        public long date;
        public Temp temp;
        public float pressure;
        public float humidity;
        public float windSpeed;
        public List<Weather> weathers;
        public float uvIndex;
        public float visibility;

    }

    public class Weather {
        public String description;
        public String iconCode;
        public String windDirection;
    }


    public class Temp {
        public float morning;
        public float max;
        public float min;
        public float mean;
        public float night;
        public float evening;
    }


}
