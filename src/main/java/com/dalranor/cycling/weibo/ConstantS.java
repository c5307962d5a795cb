package com.dalranor.cycling.weibo;

/**
 * 该类主要列举出来SDK开放出来的一些功能常量。
 */
public interface ConstantS {

    // 微博开放平台上注册应用生成的网站应用的 App ID
    public static final String APP_ID = "YOUR_WEIBO_APP_KEY";

    // OAuth 2.0 redirect url
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    // Scope是 OAuth2.0 授权机制中 authorize 接口的一个参数。通过 Scope，平台将开放更多的微博
    // OpenAPI 接口和字段给应用，要获取这些额外的授权，用户就需要手动输入 Scope 的参数值进行登录授权。
    // 有关 Scope 更多介绍，请参考 OAuth2.0 文档中应用授权部分。
    public static final String DEFAULT_SCOPE = "email,"
                                             + "direct_messages_read,"
                                             + "direct_messages_write,"
                                             + "friendships_groups_read,"
                                             + "friendships_groups_write,"
                                             + "statuses_to_me_read,"
                                             + "follow_app_official_microblog,"
                                             + "invitation_write";

    // Intent Extra 参数 client_id
    public static final String PARAM_CLIENT_ID = "client_id";
    // Intent Extra 参数 response_type
    public static final String PARAM_RESPONSE_TYPE = "response_type";
    // Intent Extra 参数 redirect_uri
    public static final String PARAM_REDIRECT_URI = "redirect_uri";
    // Intent Extra 参数 display
    public static final String PARAM_DISPLAY = "display";
    // Intent Extra 参数 scope
    public static final String PARAM_SCOPE = "scope";
    // Intent Extra 参数 packagename
    public static final String PARAM_PACKAGE_NAME = "packagename";
    // Intent Extra 参数 key_hash
    public static final String PARAM_KEY_HASH = "key_hash";
}
