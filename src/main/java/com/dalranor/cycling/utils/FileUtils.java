package com.dalranor.cycling.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's file locations, under its cache directory so the FileProvider can share them. init
 * must run first (CyclingApp does).
 */
public class FileUtils {
    public static final String AUTHORITY = "com.dalranor.cycling.fileprovider";
    public static final String mapStyleFileName = "map_style.data";

    public static String cachePath;
    /**
     * Folder for pictures, ending with "/".
     */
    public static String FILE_PATH;

    public static void init(Context context) {
        cachePath = context.getCacheDir().getAbsolutePath();
        FILE_PATH = cachePath + "/img/";
        new File(FILE_PATH).mkdirs();
    }

    public static File getCacheDir() {
        return new File(cachePath);
    }

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
