/*
 * Stand-in for the Weibo SDK (not served in the form the app uses; a sign-in and share service):
 * the Weibo app counts as not installed and its services as unreachable.
 * RequestListener: the outcome of a Weibo open API request.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
