/*
 * Turns OkHttp results into typed objects for a subclass. The body text is parsed by Gson into the
 * subclass's type argument and posted to onSuccess, while failures go to onError, with onFinish
 * after either. When a cache key is set, stored text is also parsed and delivered with the cached
 * flag, and fresh text is written to DiskCache. A keyed request can therefore reach onSuccess
 * twice, from separate threads, in no fixed order.
 */
package com.dalranor.net.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalranor.net.DiskCache;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class GsonCallBack<T> implements Callback {
    /**
     * The handler is created when the class loads, so posted callbacks run on the looper of the
     * thread that first loads this class.
     */
    public static Handler handler = new Handler();
    public static ExecutorService executor = Executors.newCachedThreadPool();
    public String cacheKey;

    // Delivers any cached content first; a cached result arrives with a null call
    public void setCacheKey(String key) {
        this.cacheKey = key;
        if (!TextUtils.isEmpty(cacheKey)) {
            executor.execute(() -> {
                try {
                    String content = DiskCache.readCache(key);
                    if (!TextUtils.isEmpty(content)) {
                        parseBody(null, null, content);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(() -> {
            onError(call, e);
            onFinish();
        });
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // The body can be read only once, so subclasses get the text through onSuccess. The
            // raw text is cached before it is parsed; a non-success status goes to onError instead.
            String responseText = response.body().string();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            if (!TextUtils.isEmpty(cacheKey)) {
                DiskCache.writeCache(cacheKey, responseText);
            }
            parseBody(call, response, responseText);
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> {
                onError(call, e);
                onFinish();
            });
        }
    }

    private void parseBody(Call call, Response response, String responseText) {
        // The element type comes from the subclass's generic superclass. A subclass must therefore
        // extend GsonCallBack directly with a concrete argument, as in new GsonCallBack<Foo>() {
        // ... }; otherwise this cast fails.
        ParameterizedType p = (ParameterizedType) this.getClass().getGenericSuperclass();
        Type cls = p.getActualTypeArguments()[0];
        // Parsing runs on the calling thread, either an OkHttp worker or the executor; only the
        // delivery is posted.
        T t = new Gson().fromJson(responseText, cls);
        handler.post(() -> {
            boolean cache = call == null;
            try {
                // If onSuccess throws, the exception is printed and onFinish does not run.
                onSuccess(call, response, t, cache);
                onFinish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public abstract void onSuccess(Call call, Response response, T t, boolean toCache);

    public abstract void onError(Call call, Exception e);

    public void onFinish() {

    }
}
