/*
 * Stand-in for MPAndroidChart (not served).
 * LineChart: a plain View that holds a LineData and draws it on a Canvas: axes with their labels,
 * optional grid lines, each data set as a straight or horizontally smoothed line with optional fill
 * and circles, a legend and a description. Touch, zoom and highlighting are not done here.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private LineData mData;
    private Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mScaleYEnabled = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    /** Takes the axis ranges from the data; call it after the data changed, then invalidate(). */
    public void notifyDataSetChanged() {
        // Unlike MPAndroidChart, this stub always takes both axis ranges straight from the data
        // and adds no 10% space above or below the y range. When all x values are equal, the range
        // becomes min to min + 1 here, whereas the library widens both ends by 1.
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        float xMin = mData.getXMin(), xMax = mData.getXMax();
        float yMin = mData.getYMin(), yMax = mData.getYMax();
        if (xMax == xMin) {
            xMax = xMin + 1f;
        }
        if (yMax == yMin) {
            yMin -= 1f;
            yMax += 1f;
        }
        mXAxis.mAxisMinimum = xMin;
        mXAxis.mAxisMaximum = xMax;
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            axis.mAxisMinimum = yMin;
            axis.mAxisMaximum = yMax;
        }
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /** Kept only: this stand-in does not zoom. */
    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float maxLabelWidth(AxisBase axis) {
        mPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            width = Math.max(width, mPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float pad = dp(8);
        float legendHeight = mLegend.isEnabled() ? dp(mLegend.getTextSize()) + pad : 0;
        float xLabelHeight = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) + dp(4) : 0;
        boolean legendTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        boolean xAxisTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float top = pad + (legendTop ? legendHeight : 0) + (xAxisTop ? xLabelHeight : 0);
        float bottom = getHeight() - pad - (legendTop ? 0 : legendHeight) - (xAxisTop ? 0 : xLabelHeight);
        float left = pad + (mAxisLeft.isEnabled() ? maxLabelWidth(mAxisLeft) + dp(4) : 0);
        float right = getWidth() - pad - (mAxisRight.isEnabled() ? maxLabelWidth(mAxisRight) + dp(4) : 0);

        drawXAxis(canvas, left, top, right, bottom, xAxisTop);
        drawYAxis(canvas, mAxisLeft, left, top, right, bottom, true);
        drawYAxis(canvas, mAxisRight, left, top, right, bottom, false);
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set, left, top, right, bottom);
        }
        if (mDescription != null && mDescription.isEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(dp(mDescription.getTextSize()));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - pad, getHeight() - pad, mPaint);
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas, pad, legendTop ? pad + dp(mLegend.getTextSize())
                    : getHeight() - pad);
        }
    }

    private float toPx(float x, float left, float right) {
        return left + (x - mXAxis.mAxisMinimum) / (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum) * (right - left);
    }

    private float toPy(float y, float top, float bottom) {
        return bottom - (y - mAxisLeft.mAxisMinimum) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) * (bottom - top);
    }

    private void drawXAxis(Canvas canvas, float left, float top, float right, float bottom, boolean atTop) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float axisY = atTop ? top : bottom;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(left, axisY, right, axisY, mPaint);
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mXAxis.getLabelCount(); i++) {
            float x = toPx(mXAxis.getLabelValue(i), left, right);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                // Grid lines use the axis line colour with its alpha cut to at most 0x50.
                // MPAndroidChart instead uses the axis's own grid colour.
                mPaint.setColor(mXAxis.getAxisLineColor() & 0x50ffffff);
                canvas.drawLine(x, top, x, bottom, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            float labelY = atTop ? top - dp(4) : bottom + dp(mXAxis.getTextSize()) + dp(2);
            canvas.drawText(mXAxis.getFormattedLabel(i), x, labelY, mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float left, float top, float right, float bottom, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        float axisX = leftSide ? left : right;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(axis.getAxisLineColor());
        canvas.drawLine(axisX, top, axisX, bottom, mPaint);
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float y = toPy(axis.getLabelValue(i), top, bottom);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(axis.getAxisLineColor() & 0x50ffffff);
                canvas.drawLine(left, y, right, y, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(axis.getTextColor());
            canvas.drawText(axis.getFormattedLabel(i), leftSide ? axisX - dp(4) : axisX + dp(4),
                    y + dp(axis.getTextSize()) / 3f, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float left, float top, float right, float bottom) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) {
            return;
        }
        mPath.reset();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float x = toPx(entries.get(i).getX(), left, right);
            float y = toPy(entries.get(i).getY(), top, bottom);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + x) / 2f;
                mPath.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                mPath.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(mPath);
            fill.lineTo(prevX, bottom);
            fill.lineTo(toPx(entries.get(0).getX(), left, right), bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(set.getColor());
        canvas.drawPath(mPath, mPaint);
        if (set.isDrawCirclesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = toPx(e.getX(), left, right);
                float y = toPy(e.getY(), top, bottom);
                mPaint.setColor(set.getColor());
                canvas.drawCircle(x, y, dp(4), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(2), mPaint);
                }
            }
        }
    }

    /**
     * Each entry is drawn as a short line in the set's colour with its form-line dash effect,
     * whatever form the legend is set to, whereas MPAndroidChart draws a square by default.
     */
    private void drawLegend(Canvas canvas, float x, float baseline) {
        float textSize = dp(mLegend.getTextSize());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : mData.getDataSets()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(2));
            mPaint.setColor(set.getColor());
            mPaint.setPathEffect(set.getFormLineDashEffect());
            float lineY = baseline - textSize / 3f;
            canvas.drawLine(x, lineY, x + dp(16), lineY, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mLegend.getTextColor());
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x + dp(20), baseline, mPaint);
            x += dp(28) + mPaint.measureText(label);
        }
    }
}
