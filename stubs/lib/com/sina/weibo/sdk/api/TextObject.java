/*
 * Stand-in for the Weibo SDK (not served in the form the app uses; a sign-in and share service):
 * the Weibo app counts as not installed and its services as unreachable.
 * TextObject: a shared text.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
