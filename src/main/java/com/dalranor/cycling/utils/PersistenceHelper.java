/*
 * Static wrapper over one private SharedPreferences file named "persistence" that stores and reads
 * Float, Boolean, Integer, Long and String values by key. init must run before put or get, since
 * both use the static preferences field it sets.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistenceHelper {
    public static PersistenceHelper instance = new PersistenceHelper();
    public static Context context;
    public static SharedPreferences preferences;

    public PersistenceHelper() {
    }

    public static void init(Context c) {
        context = c;
        preferences = context.getSharedPreferences("persistence", Context.MODE_PRIVATE);
    }

    /**
     * A null value matches no branch and fails at value.getClass() with a NullPointerException;
     * any other type throws the RuntimeException. apply updates memory now and writes to disk in
     * the background.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            throw new RuntimeException(value.getClass() + "is not support");
        }
        editor.apply();
    }

    /**
     * For the number and boolean types the default is unboxed, so it must not be null; cast boxes
     * the primitive result again, e.g. get("k", Integer.class, 0) returns 0 when the key is
     * absent.
     */
    public static <T> T get(String key, Class<T> tClass, T defaultValue) {
        if (tClass == Float.class) {
            return tClass.cast(preferences.getFloat(key, (Float) defaultValue));
        } else if (tClass == Boolean.class) {
            return tClass.cast(preferences.getBoolean(key, (Boolean) defaultValue));
        } else if (tClass == Integer.class) {
            return tClass.cast(preferences.getInt(key, (Integer) defaultValue));
        } else if (tClass == Long.class) {
            return tClass.cast(preferences.getLong(key, (Long) defaultValue));
        } else if (tClass == String.class) {
            return tClass.cast(preferences.getString(key, (String) defaultValue));
        }
        throw new RuntimeException(tClass + "is not support");
    }
}
