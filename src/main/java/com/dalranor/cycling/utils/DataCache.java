/*
 * Keeps the app's settings and session data in one private SharedPreferences file. Static getter
 * and setter pairs each open that file through getPrefs, and every setter writes synchronously
 * with commit. The signed-in user is also held in the static currentUser: getUser loads it from
 * stored JSON on first use, and setUser updates the field, the Teleport session key and the stored
 * JSON together. Methods without a Context parameter read appContext, so setAppContext must run
 * before getVoiceDistance and getVoiceItems, and before getCurrentUser while no user is cached.
 * The map center, user and offline cities are stored as Gson JSON strings.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalranor.cycling.R;
import com.dalranor.cycling.bean.AppInfo;
import com.dalranor.cycling.pojo.User;
import com.dalranor.net.Teleport;

import java.util.ArrayList;

public class DataCache {
	public static final String totalMillKey = "totalMill";
	public static final String userInfoKey = "user_info_v1";
	public static final String totalTimeKey = "total_time";
	public static final String mapCenterKey = "map_center";
	public static final String voiceEnableKey = "voice_enable";
	public static final String voiceDistanceKey = "voice_distance";
	public static final String voiceItemsKey = "voice_items";
	public static final String offlineCityKey = "offline_city";
	public static final String screenKeepKey = "screen_keep";
	public static final String currentAddressKey = "current_address";
	public static final String cacheDateKey = "cache_date";

	/**
	 * Cached user shared by getUser, readUserFromPrefs, setUser and clearUser; null means either
	 * not loaded yet or signed out, and in both cases getUser reads the stored JSON again.
	 */
	public static User currentUser;

	/**
	 * Null until setAppContext runs, and the methods that take no Context parameter dereference
	 * it.
	 */
	public static Context appContext;
	public static AppInfo appInfo = new AppInfo();

	public static User getCurrentUser() {
		return getUser(appContext);
	}

	public static void setTotalMill(Context context, float totalMill) {
		Editor editor = getPrefs(context).edit();
		editor.putFloat(totalMillKey, totalMill);
		editor.commit();
	}

	public static void setVoiceEnable(Context context, boolean enable) {
		Editor editor = getPrefs(context).edit();
		editor.putBoolean(voiceEnableKey, enable);
		editor.commit();
	}

	public static float getTotalMill(Context context) {
		return getPrefs(context).getFloat(totalMillKey, 0);
	}

	public static long getTotalTime(Context context) {
		return getPrefs(context).getLong(totalTimeKey, 0);
	}

	/**
	 * Reads storage only while the cache is null, so a user loaded once is returned without
	 * touching preferences again; with nothing stored, the cache stays null and every call reads
	 * storage again.
	 */
	public static User getUser(Context context) {
		if (currentUser == null)
			currentUser = readUserFromPrefs(context);

		return currentUser;
	}

	/**
	 * Unlike getUser this always rereads storage and overwrites the cache when JSON is present;
	 * when the key is absent it returns whatever is already cached instead of null.
	 */
	public static User readUserFromPrefs(Context context) {

		String userJson = getPrefs(context).getString(userInfoKey, null);
		if (userJson != null) {
			currentUser = new Gson().fromJson(userJson, User.class);
		}
		return currentUser;
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static boolean hasUser(Context context) {
		return getUser(context) != null;
	}

	/**
	 * Values are stored as floats under curLat and curLng, so they come back with float precision
	 * widened to double; a location never saved reads as {0, 0}.
	 */
	public static double[] getCurrentLocation(Context context) {
		SharedPreferences prefs = getPrefs(context);
		float lat = prefs.getFloat("curLat", 0F);
		float lng = prefs.getFloat("curLng", 0F);
		return new double[]{lat, lng};
	}

	/**
	 * Returns null when no center has been saved.
	 */
	public static LatLng getMapCenter(Context context) {
		String jsonStr = getPrefs(context).getString(mapCenterKey, null);
		if (jsonStr != null) {
			return new Gson().fromJson(jsonStr, LatLng.class);
		}
		return null;
	}

	public static boolean isNotiEnabled(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean("noti_enable", true);
	}

	/**
	 * A missing key yields a new empty list, so callers such as addOfflineCity can append without
	 * a null check.
	 */
	public static ArrayList<String> getOfflineCities(Context context) {
		String jsonStr = getPrefs(context).getString(offlineCityKey, null);
		if (jsonStr == null)
			return new ArrayList<String>();
		return new Gson().fromJson(jsonStr, new TypeToken<ArrayList<String>>() {}.getType());
	}

	public static boolean isScreenKeep(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean(screenKeepKey, true);
	}

	public static String getSpeedUnit(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString("speed_unit", "km/h");
	}

	public static String getUiSettings(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString("ui_settings", "Passion");
	}

	public static boolean isVoiceEnabled(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean(voiceEnableKey, true);
	}

	/**
	 * Passing null signs out: the session key becomes an empty string, and the stored JSON is
	 * replaced by an empty string rather than removed, which Gson reads back as null.
	 */
	public static void setUser(Context context, User newUser) {
		currentUser = newUser;
		Teleport.Companion.setSessionKey(
				newUser == null ? "" : newUser.getSessionKey());
		Editor editor = getPrefs(context).edit();
		editor.putString(userInfoKey,
				newUser != null ? (new Gson().toJson(newUser)) : "");
		editor.commit();
	}

	public static void setUiSettings(Context context, String uiSettings) {
		Editor editor = getPrefs(context).edit();
		editor.putString("ui_settings",uiSettings);
		editor.commit();
	}
	
	/**
	 * Returns 1 when unset, and reads through appContext rather than a parameter.
	 */
	public static int getVoiceDistance() {
		return getPrefs(appContext).getInt(voiceDistanceKey, 1); 
	}

	/**
	 * Every key in this class, including literal ones such as curLat, speed_unit and noti_enable,
	 * lives in this single file named by cacheDateKey.
	 */
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(cacheDateKey, Context.MODE_PRIVATE);
	}

	public static void setSpeedUnit(Context context, String unit) {
		Editor editor = getPrefs(context).edit();
		editor.putString("speed_unit", unit);
		editor.commit();
	}

	public static float getMaxSpeed(Context context) {
		return getPrefs(context).getFloat("maxSpeed", 0);
	}

	/**
	 * The default is the mileage and time item strings joined by one space, so an unset preference
	 * yields those two items.
	 */
	public static String[] getVoiceItems() {
		String itemsText = getPrefs(appContext).getString(
				voiceItemsKey,
				appContext.getResources().getString(R.string.voice_item_mileage)
						+ " "
						+ appContext.getResources().getString(
								R.string.voice_item_time));
		if (itemsText == null)
			return appContext.getResources().getStringArray(R.array.voice_items);
		// setVoiceItems leaves a trailing space, and split drops the trailing empty string it
		// would produce, e.g. "a b " gives [a, b].
		return itemsText.split(" ");
	}

	public static void setNotiEnabled(Context context, boolean enabled) {
		Editor editor = getPrefs(context).edit();
		editor.putBoolean("noti_enable", enabled);
		editor.commit();
	}

	/**
	 * Expects at least two entries: index 0 is latitude and index 1 is longitude.
	 */
	public static void setCurrentLocation(Context context, float[] latlng) {
		Editor editor = getPrefs(context).edit();
		editor.putFloat("curLat", latlng[0]);
		editor.putFloat("curLng", latlng[1]);
		editor.commit();
	}

	public static void setScreenKeep(Context context, boolean enable) {
		Editor editor = getPrefs(context).edit();
		editor.putBoolean(screenKeepKey, enable);
		editor.commit();
	}

	public static void setMaxSpeed(Context context, float maxSpeed) {
		Editor editor = getPrefs(context).edit();
		editor.putFloat("maxSpeed", maxSpeed);
		editor.commit();
	}

	public static void setTotalTime(Context context, long totalTime) {
		Editor editor = getPrefs(context).edit();
		editor.putLong(totalTimeKey, totalTime);
		editor.commit();
	}

	public static void setMapCenter(Context context, LatLng mapCenter) {
		Editor editor = getPrefs(context).edit();
		editor.putString(mapCenterKey, new Gson().toJson(mapCenter));
		editor.commit();
	}

	public static void setVoiceDistance(Context context, int distance) {
		Editor editor = getPrefs(context).edit();
		editor.putInt(voiceDistanceKey, distance);
		editor.commit();
	}

	/**
	 * Appends a space after each item; null or empty input stores null, which SharedPreferences
	 * treats as removing the key, so getVoiceItems falls back to its default pair.
	 */
	public static void setVoiceItems(Context context, String[] voiceItems) {
		String itemsText = null;
		if (voiceItems != null && voiceItems.length != 0) {
			itemsText = "";
			for (String item : voiceItems) {
				itemsText += item + " ";
			}
		}
		Editor editor = getPrefs(context).edit();
		editor.putString(voiceItemsKey, itemsText);
		editor.commit();
	}

	/**
	 * Reads, appends and rewrites the whole JSON list; an id already present is appended again,
	 * and only the id is stored.
	 */
	public static void addOfflineCity(Context context, String cityId,
			String cityName) {
		ArrayList<String> cities = DataCache.getOfflineCities(context);
		cities.add(cityId);
		String json = new Gson().toJson(cities);
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(offlineCityKey, json);
		editor.commit();
	}

	/**
	 * Where the newest app package can be downloaded, as the update check last reported it.
	 */
	public static void saveApkUrl(Context context, String apkUrl) {
		Editor editor = getPrefs(context).edit();
		editor.putString("apk_url", apkUrl);
		editor.commit();
	}

	/**
	 * Goes through setUser with null, so the session key and the stored JSON are cleared along
	 * with the cache.
	 */
	public static void clearUser(Context context) {
		currentUser = null;
		setUser(context, null);
	}
}
