package com.dalranor.cycling.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 根据 Oauth2 的 Access_token 实现的各项功能。
 */
public abstract class AbsOpenAPI {

    // OpenAPI 的 host 地址
    public static final String BASE_URL = "https://api.weibo.com/2";

    /** The http POST method  */
    public static final String HTTP_POST = "POST";
    /** The http GET method **/

    public static final String HTTP_GET = "GET";

    /** The key of access_token  */
    public static final String ACCESS_TOKEN_KEY = "access_token";

    // 微博 OpenAPI 需要的授权信息
    public Oauth2AccessToken accessToken;

    public String appKey;

    // app 运行的上下文环境
    public Context context;

    public static final String LOG_TAG = AbsOpenAPI.class.getName();

    /**
     * AbsOpenAPI 的构造函数。
     *
     * @param context
     *            app 运行的上下文环境
     * @param appKey
     *            应用程序的 APP_KEY
     * @param accessToken
     *            访问微博 OpenAPI 需要的授权
     */
    public AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * 微博 OpenAPI 异步请求接口。
     *
     * @param url
     *            请求的 OpenAPI 接口地址
     * @param params
     *            请求参数
     * @param httpMethod
     *            HTTP 请求方法
     * @param listener
     *            异步请求回调接口
     */
    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // Any missing argument is logged and the request is dropped; the listener is never called,
        // so the caller gets no callback at all.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(LOG_TAG, "Argument error!");
            return;
        }

        // The token is written into the caller's own params object, so that object still holds
        // access_token after this call.
        params.put(ACCESS_TOKEN_KEY, accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
    }

    /**
     * 微博 OpenAPI 同步请求接口。
     *
     * @param url
     *            请求的 OpenAPI 接口地址
     * @param params
     *            请求参数
     * @param httpMethod
     *            HTTP 请求方法
     *
     * @return 请求出的字符串
     */
    public String requestSync(String url, WeiboParameters params, String httpMethod) {
        // Same checks as the async form, except that no listener is needed.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod)) {
            LogUtil.e(LOG_TAG, "Argument error!");
            // Bad arguments give an empty string, not null.
            return "";
        }

        params.put(ACCESS_TOKEN_KEY, accessToken.getToken());

        // Synchronous: this blocks the calling thread until the response string is returned.
        return new AsyncWeiboRunner(context).request(url, params, httpMethod);
    }
 }
