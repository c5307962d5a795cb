/*
 * Lists a multi-day weather forecast from the shared WeatherLoader. Each resume reattaches the
 * adapter, shows the loading view and adds a listener, and pause removes it again. The loader's
 * type 1 callback rebuilds the list of row maps that WeatherAdapter renders, then replaces the
 * loading view with the list.
 */
package com.dalranor.cycling.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.adapter.DataBindAdapter;
import com.dalranor.cycling.adapter.WeatherAdapter;
import com.dalranor.cycling.utils.WeatherLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherActivity extends BaseAty implements AdapterView.OnItemClickListener, View.OnClickListener {
  public ListView listView;
  public View loadingView;
  public List<Map<String, Object>> weatherList;
  public DataBindAdapter adapter;
  public WeatherLoader.OnWeatherLoadedListener weatherLoadedListener = new WeatherLoader.OnWeatherLoadedListener() {
    @Override
    public void onWeatherLoaded(int type, List<WeatherLoader.Weather> list) {
      // Only type 1 is handled; any other type leaves the loading view up.
      switch (type) {
        case 1:
          weatherList.clear();
          // Weekday labels start at today and move forward one day per entry; e.g. starting on a
          // Friday gives 星期五, 星期六, 星期日.
          Calendar calendar = Calendar.getInstance();
          calendar.setTimeInMillis(System.currentTimeMillis());
          for (WeatherLoader.Weather w : list) {
            Map<String, Object> m = new HashMap<>();
            m.put("weatherIcon", "");
            m.put("temp", w.temperature + "℃");
            m.put("wind", w.windDirection + "风 " + w.windPower + "级");
            m.put("weather", w.description);
            m.put("weatherIcon", WeatherLoader.getWeatherIcon(w.description));
            weatherList.add(m);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDayNames.
            m.put("dayOfWeek", weekDayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            calendar.add(Calendar.DAY_OF_WEEK, 1);
          }
          adapter.notifyDataSetChanged();
          listView.setVisibility(View.VISIBLE);
          loadingView.setVisibility(View.GONE);
          break;
      }
    }
  };
  public final String[] weekDayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fg_weather);
    listView = findViewById(R.id.lv_weather);
    listView.setOnItemClickListener(this);
    loadingView = findViewById(R.id.ll_loading);

    weatherList = new ArrayList<>();
    adapter = new WeatherAdapter(this, weatherList, R.layout.weather_list_item);
  }

  @Override
  public void onResume() {
    super.onResume();
    loadWeather();
  }

  @Override
  public void onPause() {
    WeatherLoader.instance.removeListener(weatherLoadedListener);
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void loadWeather() {
    // The list stays hidden until the loader calls back.
    listView.setAdapter(adapter);
    listView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    WeatherLoader.instance.addListener(weatherLoadedListener);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

}
