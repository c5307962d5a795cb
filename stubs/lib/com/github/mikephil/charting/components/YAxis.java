/*
 * Stand-in for MPAndroidChart (not served).
 * YAxis: a vertical axis of LineChart (left or right side).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
