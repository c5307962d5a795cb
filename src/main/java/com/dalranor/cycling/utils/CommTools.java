/*
 * Static helpers for app and device details: the version name and code from the package manager, a
 * numeric comparison of dotted version strings, opening the system location settings, and short
 * text for the device model, screen size and app.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class CommTools {

    /**
     * Null when the lookup throws; the version getters then answer "" and 0 instead.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is above "1.9"; a missing part
     * counts as 0. Positive when a is newer.
     */
    public static int compareVersion(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        // Runs over the longer list. For "1.10" against "1.9", part 0 is 1 = 1 and part 1 gives 10
        // - 9, so it returns 1; "2" against "2.0" compares 2 = 2 and 0 = 0 and returns 0.
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? parseInt(as[i]) : 0;
            int y = i < bs.length ? parseInt(bs[i]) : 0;
            if (x != y) {
                return x - y;
            }
        }
        return 0;
    }

    /**
     * A part that is not a plain integer, such as "2b", counts as 0, so "1.2b" compares equal to
     * "1.0".
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Needed because the context may not be an activity; starting an activity from another
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Screen size in pixels, e.g. "1080x2340".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Package, version name and version code, e.g. "com.dalranor.cycling 1.9.1(191)".
     */
    public static String getAppInfo(Context context) {
        return context.getPackageName() + " " + getVersionName(context) + "(" + getVersionCode(context) + ")";
    }
}
