package com.dalranor.cycling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.module.home.frags.MineFrag;
import com.dalranor.cycling.utils.WeatherLoader;
import com.dalranor.location.LocationProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class WeatherActivityTest extends AppTest {

    /** Forgets what an earlier test loaded and places the user in Beijing (a municipality: no city level). */
    @Before
    public void inBeijing() {
        WeatherLoader.instance.weathers = null;
        WeatherLoader.instance.loading = false;
        LocationProvider.lastCityCode = "";
        LocationProvider.lastCoords = new double[]{39.9042, 116.4074};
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

        // a fix in Xi'an: the forecast is looked up there, not in the city found first
        Location fix = new Location("gps");
        fix.setLatitude(34.26);
        fix.setLongitude(108.947);
        LocationProvider.setLastLocation(fix);
        ListView second = Robolectric.buildActivity(WeatherActivity.class).setup().get().findViewById(R.id.lv_weather);
        waitFor(() -> second.getVisibility() == View.VISIBLE);
        assertEquals("西安市", LocationProvider.lastCityCode);
    }

    /**
     * The Mine panel's weather line (MineFrag, hosted alone: the home screen's endless breathing
     * animation would keep Robolectric's looper busy); without any position nothing is loaded.
     */
    @Test
    public void minePanelWeatherAndNoPosition() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFrag()).commitNow();
        TextView weather = host.findViewById(R.id.tvWeather);
        waitFor(() -> weather.getText().toString().contains("℃"));
        WeatherLoader.Weather today = WeatherLoader.instance.weathers.get(0);
        assertEquals(today.windDirection + "风 " + today.windPower + "级\n" + today.temperature + "℃", weather.getText().toString());

        inBeijing();
        LocationProvider.lastCoords = null;
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loading).getVisibility());
        assertTrue(WeatherLoader.instance.weathers == null && !WeatherLoader.instance.loading);
    }
}
