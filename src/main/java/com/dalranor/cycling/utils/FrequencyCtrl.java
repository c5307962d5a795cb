package com.dalranor.cycling.utils;

/**
 * Lets an action through at most once per interval.
 */
public class FrequencyCtrl {
    /**
     * 0 until the first pass, so the first check always passes.
     */
    public long lastPassTime;

    /**
     * True, and the interval restarts, when at least intervalMillis have passed since the last
     * true answer.
     */
    public boolean isIntervalElapsed(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastPassTime < intervalMillis) {
            return false;
        }
        lastPassTime = now;
        return true;
    }
}
