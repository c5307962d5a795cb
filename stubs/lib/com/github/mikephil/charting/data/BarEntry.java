/*
 * Stand-in for MPAndroidChart (not served).
 * BarEntry: one bar of a bar data set (x position, bar height).
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
