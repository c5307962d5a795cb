/*
 * Turns batches of track points into chart data: speed in km/h and altitude, both plotted against
 * cumulative distance, plus a seconds-per-kilometre bar each time a new kilometre is reached, and
 * widens a lat/lng bounding box around them. The bounds start at 0 and are only ever widened, so
 * resetBounds with a real point has to run before addPoints; clear resets everything except the
 * bounds.
 */
package com.dalranor.cycling.module.trkdetail.util;

import com.amap.api.maps.model.LatLng;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.location.LocUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:轨迹数据收集
 */
public class DataCollect {

    public List<Entry> altitudeEntries = new ArrayList<>();
    public List<Entry> speedEntries = new ArrayList<>();
    public List<BarEntry> kmSpeedBars = new ArrayList<>();
    /**
     * Running x-index stored in each Entry; it keeps counting across addPoints calls until clear
     * sets it back to 0.
     */
    public int pointIndex = 0;
    /**
     * A value of 0 means no segment has started, so the next point's time opens one.
     */
    public long segmentStartTime;
    public int lastKmIndex;
    /**
     * 当前公里的起始点里程
     */
    public float segmentStartMile;
    public List<TrackPoint> trackPoints = new ArrayList<>();
    public double minLatitude;
    public double minLongitude;
    public double maxLatitude;
    public double maxLongitude;

    private void extendBounds(LatLng point) {
        if (point.latitude < minLatitude)
            minLatitude = point.latitude;

        if (point.longitude < minLongitude)
            minLongitude = point.longitude;

        if (point.latitude > maxLatitude)
            maxLatitude = point.latitude;

        if (point.longitude > maxLongitude)
            maxLongitude = point.longitude;
    }

    /**
     * Keeps the raw points in trackPoints and returns their converted LatLngs in input order.
     */
    public List<LatLng> addPoints(List<TrackPoint> points) {
        trackPoints.addAll(points);
        LatLng tmpPoint;
        List<LatLng> latLngs = new ArrayList<>();
        for (TrackPoint point : points) {
            tmpPoint = LocUtils.toLatLng(point.getLatitude(), point.getLongitude());
            extendBounds(tmpPoint);
            latLngs.add(tmpPoint);
            //速度、海拔数据计算
            speedEntries.add(new Entry(point.getCurrentMile(), point.getSpeed() * 3.6f, pointIndex));
            altitudeEntries.add(new Entry(point.getCurrentMile(), (float) point.getAltitude(), pointIndex));
            //公里速度计算
            updateKmSpeed(point);
            pointIndex++;
        }
        return latLngs;
    }

    /**
     * Example: a segment starts at 0 m, and a point arrives at 1003 m after 240 s, so 1003/240 ≈
     * 4.18 m/s, giving a bar at x=1 of 1000/4.18 ≈ 239 s; that point then opens the next segment.
     * If the time or distance is zero, no bar is added and lastKmIndex stays put, so a later point
     * tries again.
     */
    private void updateKmSpeed(TrackPoint point) {
        if (segmentStartTime == 0) {
            segmentStartTime = point.getCurrentTime();
        }
        //超过1KM后
        if ((int) (point.getCurrentMile() / 1000f) != lastKmIndex) {
            long time = point.getCurrentTime();
            float second = (time - segmentStartTime) / 1000f;
            float mile = point.getCurrentMile() - segmentStartMile;
            if (second != 0 && mile != 0) {
                float speed = mile / second;//米/每秒
                kmSpeedBars.add(new BarEntry((int) (point.getCurrentMile() / 1000f), 1000 / speed));
                segmentStartTime = time;
                segmentStartMile = point.getCurrentMile();
                lastKmIndex = (int) (point.getCurrentMile() / 1000f);
            }
        }
    }

    public void clear() {
        pointIndex = 0;
        trackPoints.clear();
        altitudeEntries.clear();
        speedEntries.clear();
        kmSpeedBars.clear();
        segmentStartTime = 0;
        lastKmIndex = 0;
        segmentStartMile = 0;
    }

    public void resetBounds(LatLng point) {
        minLatitude = maxLatitude = point.latitude;
        minLongitude = maxLongitude = point.longitude;
    }
}
