/*
 * Renders a recorded track as a small static map image for Glide. loadData gathers every point
 * through a TrackReader listener, samples about 30 of them, and converts each one with
 * GpsCorrect.toGcj02. It then requests a StaticAMap image with the path and start and end markers,
 * and keeps the opened stream so that cleanup can close it.
 */
package com.dalranor.cycling.utils.img;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.cycling.utils.TrackReader;
import com.dalranor.cycling.utils.map.StaticAMap;
import com.dalranor.location.GpsCorrect;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TrackFetcher implements DataFetcher<InputStream> {

    public TrackInfo trackInfo;
    public Context context;
    public InputStream stream;

    public TrackFetcher(Context context, TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
        this.context = context;
    }

    @Override
    public String getId() {
        // Glide uses this id to identify the data, so two TrackInfo objects with the same start
        // time share a cache entry.
        return "track_" + trackInfo.getStartTime();
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) stream.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        TrackReader trackReader = new TrackReader(context, trackInfo);
        List<TrackPoint> pointList = new ArrayList<>();
        trackReader.addListener(new TrackReader.OnResponseListner() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPointsBatch(List<TrackPoint> points, TrackReader reader) {
                // Batches pile up in pointList; the sampling below reads the list right after
                // readTrack() returns.
                pointList.addAll(points);
            }

            @Override
            public void onFirstPoint(TrackPoint firstPoint) {

            }

            @Override
            public void onLastPoint(TrackPoint lastPoint) {

            }

            @Override
            public void onFinish() {

            }
        });
        trackReader.readTrack();
        List<double[]> points = new ArrayList<>();
        // 最多取约30个点
        for (int i = 0; i < pointList.size(); i += Math.max(pointList.size() / 30, 1)) {
            TrackPoint trackPoint = pointList.get(i);
            double[] pt = new double[2];
            GpsCorrect.toGcj02(trackPoint.getLatitude(), trackPoint.getLongitude(), pt);
            points.add(pt);
        }

        // With fewer than two sampled points there is no path to draw, so Glide gets null.
        if (points.size() < 2) return null;
        double[] start = points.get(0);
        double[] end = points.get(points.size() - 1);
        StaticAMap staticMap = new StaticAMap()
                .setSize(200, 150)
                .addPoints(points)
                .setWeight(8)
                .setColor("0x365377")
                .addMarker(StaticAMap.SIZE_LARGE, start, "0x52b619", "S")
                .addMarker(StaticAMap.SIZE_LARGE, end, "0x1081A4", "E");
        String url = staticMap.toUrl();
        Log.v("glidem", "load" + trackInfo.getStartTime());
        try {
            return stream = new URL(url).openStream();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request is logged and returns null rather than throwing out of loadData.
            return null;
        }
    }
}
