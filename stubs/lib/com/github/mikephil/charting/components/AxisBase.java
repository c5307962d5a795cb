/*
 * Stand-in for MPAndroidChart (not served).
 * AxisBase: an axis of LineChart: its range (set by the chart from the data), how many labels it
 * shows and how they read, its line colour and whether grid lines are drawn.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected boolean mDrawGridLines = true;
    protected int mAxisLineColor = Color.GRAY;
    public float mAxisMinimum;
    public float mAxisMaximum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /** Labels spread evenly over the range; with force the first and last sit on its ends. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** Value of label i of getLabelCount(), from mAxisMinimum to mAxisMaximum. */
    public float getLabelValue(int index) {
        int count = mLabelCount;
        float step = (mAxisMaximum - mAxisMinimum) / (mForceLabels ? count - 1 : count);
        return mAxisMinimum + step * index;
    }

    public String getFormattedLabel(int index) {
        float value = getLabelValue(index);
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getFormattedValue(value, this);
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
