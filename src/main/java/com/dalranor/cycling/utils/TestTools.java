/*
 * Stores a label and, after markStart, the current wall-clock time in milliseconds; reset changes
 * nothing.
 */
package com.dalranor.cycling.utils;

public class TestTools {
    public String label;
    public long startTime;

    public TestTools(String label) {
        this.label = label;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void reset() {

    }
}
