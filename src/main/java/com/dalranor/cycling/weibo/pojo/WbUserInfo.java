/*
 * Gson fills idstr by its own name and the other two fields from the underscored JSON keys.
 */
package com.dalranor.cycling.weibo.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A Weibo users/show answer.
 */
public class WbUserInfo {
    public String idstr;
    @SerializedName("screen_name")
    public String screenName;
    @SerializedName("avatar_large")
    public String avatarLarge;
}
