/*
 * Saves and restores a Weibo OAuth token through a private preferences file, under the four keys
 * uid, access_token, refresh_token and expires_in. The writer and the reader must use the same
 * keys for a token to come back.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the preferences file "weibo_token".
 */
public class AccessTokenKeeper {
    public static final String PREFERENCES_NAME = "weibo_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null token leaves whatever was saved before untouched.
        if (token == null) {
            return;
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }

    /**
     * An empty, invalid token when none was written.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(prefs.getString("uid", ""));
        token.setToken(prefs.getString("access_token", ""));
        token.setRefreshToken(prefs.getString("refresh_token", ""));
        token.setExpiresTime(prefs.getLong("expires_in", 0));
        return token;
    }
}
