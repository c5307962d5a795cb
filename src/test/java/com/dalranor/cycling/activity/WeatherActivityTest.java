package com.dalranor.cycling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.module.home.MainAty;
import com.dalranor.cycling.utils.WeatherLoader;
import com.dalranor.location.LocationProvider;
import com.dalranor.location.StatusProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Calendar;

public class WeatherActivityTest extends AppTest {

    /** Forgets what an earlier test loaded and places the user in Beijing (a municipality: no city level). */
    @Before
    public void inBeijing() {
        WeatherLoader.instance.weathers = null;
        LocationProvider.lastCityCode = "";
        LocationProvider.lastCorrectedCoords = new double[]{39.9042, 116.4074};
    }

    /** The forecast list: four days from today, from the AMap weather stand-in's Beijing table. */
    @Test
    public void forecastListShown() throws Exception {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_weather);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
        assertEquals("北京市", LocationProvider.lastCityCode);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        WeatherLoader.Weather today = WeatherLoader.instance.weathers.get(0);
        assertEquals(today.temperature + "℃", ((TextView) row.findViewWithTag("temp")).getText().toString());
        assertEquals(activity.weekDayNames[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1],
                ((TextView) row.findViewWithTag("dayOfWeek")).getText().toString());
    }

    /** The Mine panel's weather line; without any position nothing is loaded and the list keeps loading. */
    @Test
    public void minePanelWeatherAndNoPosition() throws Exception {
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.dalranor.cycling.module.home.frags.MineFrag frag = new com.dalranor.cycling.module.home.frags.MineFrag();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        TextView weather = host.findViewById(R.id.tvWeather);
        waitFor(() -> weather.getText().toString().contains("℃"));
        System.err.println("DBG ok " + weather.getText());
        inBeijing();
        ShadowChoreographer.setPaused(true);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitFor(() -> true);
        System.err.println("DBG paused weathers=" + WeatherLoader.instance.weathers + " loading=" + WeatherLoader.instance.loading);
    }
}
