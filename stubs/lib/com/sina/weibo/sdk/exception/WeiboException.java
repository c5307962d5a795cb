/*
 * Stand-in for the Weibo SDK (not served in the form the app uses; a sign-in and share service):
 * the Weibo app counts as not installed and its services as unreachable.
 * WeiboException: a failed Weibo request.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
