/*
 * Stand-in for the Weibo SDK (not served in the form the app uses; a sign-in and share service):
 * the Weibo app counts as not installed and its services as unreachable.
 * WbSdk: reports that the Weibo app is not installed.
 */
package com.sina.weibo.sdk;

import android.content.Context;

public class WbSdk {
    public static boolean isWbInstall(Context context) {
        return false;
    }
}
