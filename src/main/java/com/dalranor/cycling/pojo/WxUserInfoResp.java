/*
 * Holds a user-info response: openid, nickname, sex code, location parts, avatar URL, privilege
 * list and unionid.
 */
package com.dalranor.cycling.pojo;

import java.util.List;

public class WxUserInfoResp {

    public String openid;

    public String nickname;

    public int sex;

    public String province;

    public String city;

    public String country;

    public String headimgurl;

    public List<String> privilege;

    public String unionid;

}
