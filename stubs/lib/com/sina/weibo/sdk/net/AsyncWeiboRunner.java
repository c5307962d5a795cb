/*
 * Stand-in for the Weibo SDK (not served in the form the app uses; a sign-in and share service):
 * the Weibo app counts as not installed and its services as unreachable.
 * AsyncWeiboRunner: runs Weibo open API requests; the Weibo host cannot be reached, so each request
 * fails with a WeiboException.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        listener.onWeiboException(unreachable(url));
    }

    public String request(String url, WeiboParameters params, String httpMethod) {
        throw unreachable(url);
    }

    private static WeiboException unreachable(String url) {
        return new WeiboException("Weibo is not reachable: " + url);
    }
}
