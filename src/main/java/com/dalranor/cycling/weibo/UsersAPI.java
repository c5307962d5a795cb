/*
 * Calls the Weibo users/show endpoint: getUser puts the app key and uid into the parameters, and
 * AbsOpenAPI sends them as an asynchronous GET and answers through the listener.
 */
package com.dalranor.cycling.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Weibo users API.
 */
public class UsersAPI extends AbsOpenAPI {

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * Reads the user with the given uid (users/show).
     */
    public void getUser(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        // The numeric uid is sent as decimal text.
        params.put("uid", String.valueOf(uid));
        requestAsync(BASE_URL + "/users/show.json", params, HTTP_GET, listener);
    }
}
