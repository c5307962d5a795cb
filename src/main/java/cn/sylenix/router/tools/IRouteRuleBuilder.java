/*
 * Chainable URL-building steps; each returns the builder so calls can be strung together.
 */
package cn.sylenix.router.tools;

/**
 * Description: 构造UrlRule的工具接口
 */

public interface IRouteRuleBuilder {

    IRouteRuleBuilder setScheme(String scheme);

    IRouteRuleBuilder addQueryParameter(String key, String value);


    IRouteRuleBuilder appendPath(String path);

    IRouteRuleBuilder setAuthority(String authority);

    IRouteRuleBuilder setPath(String path);


}
