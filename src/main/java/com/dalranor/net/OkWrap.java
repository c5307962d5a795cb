/*
 * Builds and sends HTTP requests through a fluent setup. create sets the base url and an
 * appVersion param; the adder and setter methods fill in the rest; then an enqueue or execute
 * method sends the request through the shared client. GET requests carry the params in the url
 * query, and POST requests carry them in a multipart form body. The enqueue methods pass cacheKey
 * to a GsonCallBack before the call starts. The execute methods block and return either the body
 * parsed by Gson or a downloaded File.
 */
package com.dalranor.net;

import com.google.gson.Gson;
import com.dalranor.net.callback.GsonCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkWrap {
    public Map<String, Object> params = new HashMap<>();
    public String baseUrl, downloadPath, cacheKey;
    /**
     * The client is shared by all instances, with 20-second connect and read timeouts.
     */
    public static OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public static OkWrap create(String baseUrl) {
        OkWrap wrap = new OkWrap();
        wrap.baseUrl = baseUrl;
        wrap.addParam("appVersion", 191);
        return wrap;
    }

    /**
     * A repeated key replaces the earlier value, and addParams works the same way.
     */
    public OkWrap addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public OkWrap setDownloadPath(String path) {
        downloadPath = path;
        return this;
    }

    public OkWrap addParams(HashMap<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    public OkWrap setCacheKey(String key) {
        cacheKey = key;
        return this;
    }


    // Appends all params as a query string to the base url
    private String buildUrl() {
        if (params.size() == 0) {
            return baseUrl;
        }
        StringBuffer buffer = new StringBuffer(baseUrl);
        String separator = "?";
        // If baseUrl already has a query, the first pair is joined with "&". For example,
        // "h/a?x=1" with appVersion 191 gives "h/a?x=1&appVersion=191", while "h/a" gives
        // "h/a?appVersion=191".
        boolean hasQuery = baseUrl.contains(separator);
        // Pairs follow HashMap iteration order, not the order of addParam calls, and each value is
        // written through %s as its toString text.
        for (String key : params.keySet()) {
            buffer.append(String.format("%s%s=%s", hasQuery ? "&" : separator, key, params.get(key)));
            hasQuery = true;
        }
        return buffer.toString();
    }

    private Request buildGetRequest() {
        Request.Builder builder = new Request.Builder().get().url(buildUrl());
        return builder.build();
    }

    private Request buildPostRequest() {
        RequestBody body;
        if (params.size() != 0) {
            // File values become file parts named after the file, with type
            // application/octet-stream. Null values are skipped, and anything else is sent as its
            // toString text.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof File) {
                    File file = (File) value;
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    builder.addFormDataPart(key, file.getName(), fileBody);
                } else if (value != null) {
                    builder.addFormDataPart(key, value.toString());
                }
            }
            body = builder.build();
        } else {
            // With no params an empty form body is sent, because OkHttp's multipart builder will
            // not build with no parts.
            body = new FormBody.Builder().build();
        }
        // The url is baseUrl unchanged, since all params travel in the body.
        return new Request.Builder().url(baseUrl).post(body).build();
    }

    public void enqueuePost(Callback callback) {
        // Setting the key here starts GsonCallBack's read of cached content before the request is
        // queued.
        if(callback instanceof GsonCallBack){
            ((GsonCallBack) callback).setCacheKey(cacheKey);
        }
        Request request = buildPostRequest();
        client.newCall(request).enqueue(callback);
    }

    public void enqueueGet(Callback callback) {
        if(callback instanceof GsonCallBack){
            ((GsonCallBack) callback).setCacheKey(cacheKey);
        }
        Request request = buildGetRequest();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Blocks the calling thread. Any exception, from the network or from parsing, is printed and
     * the method returns null.
     */
    public <T> T executePost(Class<T> clazz) {
        try {
            Request request = buildPostRequest();
            Response response = client.newCall(request).execute();
            return parseResponse(clazz, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T executeGet(Class<T> clazz) {
        try {
            Request request = buildGetRequest();
            Response response = client.newCall(request).execute();
            return this.parseResponse(clazz, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private <T> T parseResponse(Class<T> clazz, Response response) throws IOException {
        // Asking for File.class selects a download: the body is streamed to downloadPath, which
        // must be set, replacing any file already there. The cast to T holds because T is File in
        // this branch.
        if (clazz == File.class) {
            Source source = response.body().source();
            File file = new File(this.downloadPath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            sink.writeAll(source);
            sink.flush();
            source.close();
            sink.close();
            return (T) file;
        } else {
            // Any other class is filled from the JSON body text by a new Gson instance.
            return new Gson().fromJson(response.body().string(), clazz);
        }
    }
}
