/*
 * Converts between longitude/latitude in degrees and a flat pixel grid of one pixel per arc-second
 * (3600 per degree), counted eastward from minLon and southward from maxLat.
 */
package com.dalranor.cycling.chart.track;

public class Area {
    public double maxLon = 180.0;
    public double minLon = -180.0;
    public double maxLat = 90;
    public double minLat = -90;
    public final double unit = 1;

    public Area(){

    }

    public double yToLatitude(double y){
        // Inverse of latToPixelY: y = 3600 with maxLat 90 gives latitude 89.
        return maxLat - y * unit / (60.0*60);
    }

    public double lonToPixelX(double lon) {
        // Example: longitude 0 with minLon -180 gives (0 + 180) * 3600 = 648000.
        return (lon - minLon) * 60.0 * 60 / unit;
    }

    public double latToPixelY(double lat) {
        return (maxLat - lat) * 60.0 * 60  / unit;
    }

    public void include(double lon, double lat) {
        if (minLon == Double.MAX_VALUE) {
            minLon = lon;
            maxLat = lat;
        }
    }

    public void reset(){
        minLon = Double.MAX_VALUE;
        maxLat = Double.MIN_VALUE;
    }
}
