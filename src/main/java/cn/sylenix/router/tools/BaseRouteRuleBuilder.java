/*
 * Accumulates URL parts in one shared Uri.Builder. Each setter forwards to it and returns this so
 * calls chain, and buildUrl renders whatever has been set so far without resetting it.
 */
package cn.sylenix.router.tools;

import android.net.Uri;

/**
 * Description: 基础RouteRule 构造器
 */

public abstract class BaseRouteRuleBuilder implements IRouteRuleBuilder {

    public Uri.Builder uriBuilder;

    public BaseRouteRuleBuilder() {
        uriBuilder = new Uri.Builder();
    }

    @Override
    public IRouteRuleBuilder setScheme(String scheme) {
        uriBuilder.scheme(scheme);
        return this;
    }

    @Override
    public IRouteRuleBuilder appendPath(String path) {
        uriBuilder.appendPath(path);
        return this;
    }

    @Override
    public IRouteRuleBuilder setAuthority(String authority) {
        uriBuilder.authority(authority);
        return this;
    }

    @Override
    public IRouteRuleBuilder setPath(String path) {
        // Replaces the whole path, so calling it after appendPath discards the appended segments.
        uriBuilder.path(path);
        return this;
    }

    @Override
    public IRouteRuleBuilder addQueryParameter(String key, String value) {
        // A repeated key is appended again, not replaced.
        uriBuilder.appendQueryParameter(key, value);
        return this;
    }

    public String buildUrl() {
        Uri uri = uriBuilder.build();
        return uri.toString();
    }
}
