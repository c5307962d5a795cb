/*
 * Shows a short weather forecast list. onResume hides the list behind a loading view, registers
 * weatherListener with the shared WeatherLoader and asks it to load, and onPause unregisters the
 * listener. When a result with status 1 arrives, the listener rebuilds the row maps in data, the
 * list given to the WeatherAdapter, and labels the rows with consecutive weekdays starting from
 * today. It then shows the list. Clicks on views and rows are accepted but have no effect.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalranor.cycling.R;
import com.dalranor.cycling.adapter.DataBindAdapter;
import com.dalranor.cycling.adapter.WeatherAdapter;
import com.dalranor.cycling.utils.WeatherLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ListView listView;
	private DataBindAdapter adapter;
	private List<Map<String,Object>> data;
	private View loadingView;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1 and Saturday
	 * as 7.
	 */
	private final String[] weekdayNames = { "星期日", "星期一","星期二", "星期三", "星期四", "星期五", "星期六" };
	
	WeatherLoader.OnWeatherLoadedListener weatherListener=new WeatherLoader.OnWeatherLoadedListener() {
		
		public void onWeatherLoaded(int status, List<WeatherLoader.Weather> weatherData) {
			// Any other status keeps the old rows and leaves the loading view visible with the
			// list hidden.
			if(status==1){
				  // data is cleared in place rather than replaced, because the adapter was given
				  // this same list object.
				  data.clear();
				  Calendar calendar = Calendar.getInstance();
				  calendar.setTimeInMillis(System.currentTimeMillis());
			      for (WeatherLoader.Weather oneDayWeather : weatherData) {
				    Map<String, Object> oneMap = new HashMap<String, Object>();
				    oneMap.put("weatherIcon", "");
				    oneMap.put("temp", oneDayWeather.temperature + "℃");
				    oneMap.put("wind", oneDayWeather.windDirection + "风 " + 
					           oneDayWeather.windPower +"级"); 
				    oneMap.put("weather", oneDayWeather.description);
				    oneMap.put("weatherIcon",
				    		WeatherLoader.getWeatherIcon(oneDayWeather.description));
				    data.add(oneMap);
				    
				    // Set after the map is added to data, which still works because the list holds
				    // the map itself. Example: on a Saturday the first row gets index 6, "星期六",
				    // and adding a day wraps the calendar to Sunday, index 0.
				    oneMap.put("dayOfWeek",weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				    calendar.add(Calendar.DAY_OF_WEEK, 1);
			     }
			      adapter.notifyDataSetChanged();
			      listView.setVisibility(View.VISIBLE);
			      loadingView.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		int eId=v.getId();
		switch(eId)
		{
		default:
			break;
		}
	}

	private void loadWeather(){
		listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		WeatherLoader.getInstance(getActivity().getApplicationContext()).addListener(weatherListener);
		WeatherLoader.getInstance(getActivity().getApplicationContext()).load(2);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_weather, container, false);
		listView = view.findViewById(R.id.lv_weather);
		listView.setOnItemClickListener(this);
		loadingView = view.findViewById(R.id.ll_loading);
		
		// Created here and used by loadWeather in onResume, which the fragment lifecycle runs
		// after onCreateView.
		data = new ArrayList<Map<String,Object>>();
		adapter = new WeatherAdapter(getActivity(), data, R.layout.weather_list_item);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int eId = (int) id;
		switch (eId) {
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();	
		loadWeather();
	}

	@Override
	public void onPause() {
		WeatherLoader.getInstance(getActivity().getApplicationContext()).removeListener(weatherListener);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
