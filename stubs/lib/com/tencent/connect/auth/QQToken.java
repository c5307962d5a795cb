/*
 * Stand-in for the QQ SDK (not served; a sign-in service): QQ counts as not installed.
 * QQToken: the app id with the signed-in user's open id and access token; valid while it has a
 * token that has not expired.
 */
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeMillis;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expireTimeMillis;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }
}
