/*
 * Stopwatch that logs, under tag opttag, the milliseconds since construction or the previous mark,
 * then restarts. Gaps over 100 ms log at error level, others at verbose; e.g. 150 ms logs
 * "label:step cost:150 ms." as an error.
 */
package com.dalranor.cycling.test;

import android.util.Log;

public class Optimize {
    public static final String TAG = "opttag";
    public String label;
    public long lastTime;

    public Optimize(String label) {
        this.label = label;
        lastTime = System.currentTimeMillis();
    }

    public void mark() {
        markStep("");
    }

    public void markStep(String step) {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastTime;
        if (time > 100) {
            Log.e(TAG, String.format("%s:%s cost:%s ms.", label, step, time));
        } else {
            Log.v(TAG, String.format("%s:%s cost:%s ms.", label, step, time));
        }
        lastTime = currentTime;
    }
}
