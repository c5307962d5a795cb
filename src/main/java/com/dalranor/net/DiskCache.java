/*
 * Keeps response text on disk in an OkHttp DiskLruCache keyed by string, so stored content can be
 * shown before fresh data arrives. initCache must run before readCache or writeCache, since both
 * use the static lruCache it sets. Text is stored as bytes in the platform default charset and
 * decoded the same way.
 */
package com.dalranor.net;

import com.dalranor.cycling.utils.FileUtils;

import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.Okio;

public class DiskCache {
    public static DiskLruCache lruCache;

    public static void initCache(){
        // The arguments after the directory are app version 1, one value per entry, and a total
        // size cap of 100 * 1024 = 102400 bytes.
        lruCache = DiskLruCache.create(FileSystem.SYSTEM, FileUtils.getCacheDir(),1,1, 100 * 1024);
    }

    public static String readCache(String key) {
        try {
            // A key not in the cache has no snapshot and reads as null.
            DiskLruCache.Snapshot snapshot = lruCache.get(key);
            if (snapshot != null) return new String(Okio.buffer(snapshot.getSource(0)).readByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void writeCache(String cacheKey, String content) {
        try {
            DiskLruCache.Editor edit = lruCache.edit(cacheKey);
            BufferedSink sink = Okio.buffer(edit.newSink(0));
            sink.write(content.getBytes());
            sink.flush();
            edit.commit();
            lruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
