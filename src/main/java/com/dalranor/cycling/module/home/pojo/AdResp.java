/*
 * Response that extends Result with a list of ads, each with an image source, a uri and two texts.
 */
package com.dalranor.cycling.module.home.pojo;

import com.dalranor.cycling.pojo.Result;

import java.util.List;

public class AdResp extends Result {
    public List<Ad> result;

    public static class Ad {
        public Object imgUrl; //可能是图片的链接，也可能是图片的资源ID。
        public String uri;
        public String copyText;
        public String displayText;
    }
}
