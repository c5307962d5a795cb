/*
 * Static helpers that parse a URL string with android.net.Uri to read its host, port, scheme, path
 * segments or query parameters, or to return a copy with query parameters appended. The query
 * helpers catch parsing failures, log them through Timber and fall back to an empty map or the
 * unchanged URL.
 */
package cn.sylenix.router.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class UrlUtils {

    public static final String TAG = "UrlUtils";

    public static String getHost(String url) {
        // Returns null when the URL has no host.
        return Uri.parse(url).getHost();
    }

    public static HashMap<String, String> getQueryParameters(String url) {
        HashMap<String, String> map = new HashMap<>();
        try {//catch java.lang.UnsupportedOperationException: Cannot get query parameters from an opaque URI
            Uri uri = Uri.parse(url);
            Set<String> keys = uri.getQueryParameterNames();
            for (String key : keys) {
                // getQueryParameter returns the first value, so a repeated key keeps only its
                // first occurrence, e.g. a=1&a=2 gives a=1.
                map.put(key, uri.getQueryParameter(key));
            }
        }catch (Exception e){
            Timber.e(e,"");
        }
        return map;
    }

    public static List<String> getPathSegments(String url){
        return Uri.parse(url).getPathSegments();
    }

    /**
     * -1 if there is no port information specified
     */
    public static int getPort(String url){
        return Uri.parse(url).getPort();
    }

    public static String getScheme(String url){
        return Uri.parse(url).getScheme();
    }

    public static String appendQueryParam(String url,String key,String value){
        String targetUrl = "";
        try {
            Uri uri = Uri.parse(url);
            targetUrl = uri.buildUpon().appendQueryParameter(key,value).build().toString();
        }catch (Exception e){
            targetUrl = url;
            Timber.e(e,"");
        }
        return targetUrl;
    }

    public static String appendQueryParams(String url,Map<String,String> queryParams){
        String targetUrl = "";
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            Set<String> params = queryParams.keySet();
            for(String key:params){
                String value = queryParams.get(key);
                builder.appendQueryParameter(key,value);
            }
            // Uri.Builder.toString renders the built URI. A null queryParams throws inside the
            // try, and the original url is returned.
            targetUrl = builder.toString();
        }catch (Exception e){
            targetUrl = url;
            Timber.e(e,"");
        }
        return targetUrl;
    }
}
