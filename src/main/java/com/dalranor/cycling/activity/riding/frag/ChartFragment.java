/*
 * An Android fragment that draws a live line chart of recent ride points from a Tracker, with the
 * plotted value chosen by mode and the distance on the x axis. initArguments inflates the layout,
 * styles the chart and creates the tracker. Becoming visible or calling setMode runs startUpdates,
 * which resets the series and starts a one-second poll on the main thread; becoming invisible
 * disposes that poll. Each tick appends only points newer than the last one seen and trims the
 * series to a sliding window.
 */
package com.dalranor.cycling.activity.riding.frag;

import android.graphics.DashPathEffect;
import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dalranor.cycling.R;
import com.dalranor.cycling.fragment.FragBase;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.Tracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChartFragment extends FragBase {

  public static final int MODE_PACE = 0;
  public static final int MODE_AVG_SPEED = 1;
  public static final int MODE_ALTITUDE = 2;

  /**
   * Picks the getPlotValue branch; any value other than the three constants plots the point's raw
   * speed.
   */
  public int mode;

  public LineChart chart;
  /**
   * Counts points appended since the last reset; it decides both when to trim the window and when
   * to redraw.
   */
  public int pointCount;
  /**
   * Time of the newest appended point; points at or before it are skipped, so repeated polls of
   * the same recent list add no duplicates.
   */
  public long lastTime;
  public CompositeDisposable disposables;
  public String label;
  public Tracker tracker;

  public LineDataSet dataSet;

  public ChartFragment setLabel(String label) {
    this.label = label;
    return this;
  }

  /**
   * Restarting rebuilds the series from empty, so values of two different kinds never share one
   * line.
   */
  public ChartFragment setMode(int mode) {
    this.mode = mode;
    startUpdates();
    return this;
  }

  @Override
  public void onSupportInvisible() {
    super.onSupportInvisible();
    // Clearing disposes the interval so nothing polls while hidden; null then marks that no poll
    // is active.
    disposables.clear();
    disposables = null;
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    startUpdates();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void initArguments(Bundle arguments) {
    setContentView(R.layout.riding_frag_chart);
    initChart();
    tracker = new Tracker(getContext());
  }

  private void initChart() {
    this.chart = (LineChart) findView(R.id.chartSpeed);
    styleChart(chart);
  }

  private void startUpdates() {
    if (disposables != null) {
      disposables.clear();
    }
    lastTime = 0;
    pointCount = 0;
    // A null series makes the next tick build a fresh data set and attach it to the chart.
    dataSet = null;
    disposables = new CompositeDisposable();
    // Poll the tracker every second and append new points, keeping a sliding window. The series
    // and counters are changed on the main thread only, where the chart draws and resets them.
    disposables.add(Observable.interval(500, 1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map(t -> {
          List<TrackPoint> points = tracker.getRecentPoints();
          if (points == null) return 0;
          if (dataSet == null) {
            dataSet = createDataSet(new ArrayList<>(), label, 0xff506d94);
            chart.setData(new LineData(dataSet));
          }
          for (TrackPoint p : points) {
            if (p.getCurrentTime() > lastTime) {
              lastTime = p.getCurrentTime();
              dataSet.addEntry(new Entry(p.getCurrentMile(), getPlotValue(p)));
              // Because of the post-increment, trimming starts with the 52nd point, so the series
              // holds at most 51 entries after that.
              if (pointCount++ > 50) {
                dataSet.removeFirst();
              }
            }
          }
          return 1;
        })
        .subscribe(i -> {
          // Redrawing waits until two points have arrived since the reset; the data, then the
          // chart, recompute their bounds before invalidate schedules the draw.
          if (pointCount >= 2) {
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
          }
        }));
  }

  /**
   * The x value of each entry is the current mile, so every mode is plotted against distance.
   */
  private float getPlotValue(TrackPoint point) {
    switch (mode) {
      case MODE_PACE:
        // Example: 5000 / 1200000 * 1000 gives about 4.17 m/s, which is then converted to km/h.
        return CyclingUtil.toKmPerHour(point.getCurrentMile() / point.getRideTime() * 1000f);
      case MODE_AVG_SPEED:
        return CyclingUtil.calcAvgSpeed(point.getCurrentMile(), point.getRideTime());
      case MODE_ALTITUDE:
        return (float) point.getAltitude();
      default:
        return point.getSpeed();
    }
  }

  /**
   * Builds a smooth filled line with no circles or value labels; startUpdates calls it with an
   * empty list and fills it one entry at a time.
   */
  private LineDataSet createDataSet(List<Entry> points, String label, int color) {
    LineDataSet dataSet = new LineDataSet(points, label);
    // 线
    dataSet.setDrawValues(false);
    dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
    dataSet.setDrawHorizontalHighlightIndicator(false);
    dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{20f, 10f}, 0f));
    // 点
    dataSet.setDrawCircles(false);
    dataSet.setDrawIcons(false);
    dataSet.setDrawCircleHole(false);
    // 填充
    dataSet.setFillColor(0xaa154266);
    dataSet.setColor(color);
    dataSet.setGradientColor(color, -1);
    dataSet.setDrawFilled(true);
    // 高亮
    dataSet.setHighLightColor(color);
    dataSet.setFillAlpha(255);
    return dataSet;
  }

  private void styleChart(LineChart chart) {
    Description desc = new Description();
    desc.setEnabled(true);
    desc.setText("KM");
    desc.setTextColor(0xffffffff);
    chart.setDescription(desc);

    XAxis xAxis = chart.getXAxis();
    // The formatter receives the x value, which is each point's current mile.
    xAxis.setValueFormatter((value, axis) -> CyclingUtil.formatDistance(value));
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setLabelCount(4, true);
    xAxis.setTextSize(10f);
    xAxis.setAxisLineColor(0xff506d94);
    xAxis.setTextColor(0xff506d94);

    chart.getAxisRight().setEnabled(false);

    YAxis yAxisLeft = chart.getAxisLeft();
    yAxisLeft.setLabelCount(5, true);
    yAxisLeft.setDrawGridLines(false);
    yAxisLeft.setAxisLineColor(0xff506d94);
    yAxisLeft.setTextColor(0xff506d94);

    chart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
    chart.getLegend().setTextColor(0xff506d94);
    // This text shows until the first tick attaches data with setData.
    chart.setNoDataText("加载中...");
    chart.setNoDataTextColor(0xaa154266);
    // With vertical scaling off, a pinch zooms only along the distance axis.
    chart.setScaleYEnabled(false);
  }
}
