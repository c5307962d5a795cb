/*
 * Extends DataBindAdapter so that, after the standard tag binding, each row's bg_weather_icon view
 * also gets the background color colorAt picks for its position.
 */
package com.dalranor.cycling.adapter;

import android.content.Context;
import android.view.View;

import com.dalranor.cycling.R;

import java.util.List;
import java.util.Map;

public class WeatherAdapter extends DataBindAdapter {
    public WeatherAdapter(Context context, List<Map<String, Object>> dataList, int layoutRes) {
        super(context, dataList, layoutRes);
    }

    @Override
    public void bindExtra(Context context, Map<String, Object> views, View view, int position) {
        super.bindExtra(context, views, view, position);
        // The row layout must contain this id, or the next line throws.
        View bgWeatherIcon = view.findViewById(R.id.bg_weather_icon);
        bgWeatherIcon.setBackgroundColor(colorAt(position));
    }
}
