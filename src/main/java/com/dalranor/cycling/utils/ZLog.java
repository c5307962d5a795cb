package com.dalranor.cycling.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZLog {
    public static final String LOG_FILE = "zlog.txt";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs and appends the message, with the time, to zlog.txt in the cache folder, so it outlives
     * the process.
     */
    public static synchronized void log(String tag, String msg) {
        Log.e(tag, msg);
        if (FileUtils.cachePath == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(FileUtils.cachePath, LOG_FILE), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + tag + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
