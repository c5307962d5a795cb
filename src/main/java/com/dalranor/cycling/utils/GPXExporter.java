package com.dalranor.cycling.utils;

import android.content.Context;

import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Writes a track's stored points to its GPX file, in the form TrackReader parses: each trkpt holds
 * ele (the track's mileage at that point, not the altitude), time (local time with a literal Z),
 * speed, alt (the altitude) and ridetime.
 */
public class GPXExporter {
    public final Tracker tracker;
    public final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public GPXExporter(Context context) {
        tracker = new Tracker(context);
    }

    /**
     * Returns false when the file could not be written.
     */
    public boolean exportTrack(TrackInfo track) {
        GPX gpx = new GPX(track.getStartTime() + "");
        try (Writer writer = new FileWriter(gpx.getFile())) {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            writer.write("<gpx version=\"1.1\" creator=\"cycling\">\n<trk>\n<trkseg>\n");
            long offset = 0;
            List<TrackPoint> points = tracker.queryPoints(track.getTrackId(), offset, TrackReader.pageSize);
            while (points != null && !points.isEmpty()) {
                for (TrackPoint point : points) {
                    writer.write("<trkpt lat=\"" + point.getLatitude() + "\" lon=\"" + point.getLongitude() + "\">"
                            + "<ele>" + point.getCurrentMile() + "</ele>"
                            + "<time>" + format.format(new Date(point.getCurrentTime())) + "</time>"
                            + "<speed>" + point.getSpeed() + "</speed>"
                            + "<alt>" + point.getAltitude() + "</alt>"
                            + "<ridetime>" + point.getRideTime() + "</ridetime></trkpt>\n");
                }
                offset += TrackReader.pageSize;
                points = tracker.queryPoints(track.getTrackId(), offset, TrackReader.pageSize);
            }
            writer.write("</trkseg>\n</trk>\n</gpx>\n");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
