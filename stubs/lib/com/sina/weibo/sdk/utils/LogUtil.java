/*
 * Stand-in for the Weibo SDK (not served in the form the app uses; a sign-in and share service):
 * the Weibo app counts as not installed and its services as unreachable.
 * LogUtil: writes to the Android log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
