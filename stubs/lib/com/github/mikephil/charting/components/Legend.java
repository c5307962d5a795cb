/*
 * Stand-in for MPAndroidChart (not served).
 * Legend: the row of data set labels with their colours, drawn at the top or bottom of LineChart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }
}
