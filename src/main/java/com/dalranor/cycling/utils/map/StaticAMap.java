/*
 * Builds a static-map request URL with one path and optional markers. Setters return this for
 * chaining; points and markers are stored longitude first. toUrl joins them with ";" and "|" and
 * fills URL_FORMAT together with size, weight, color and key.
 */
package com.dalranor.cycling.utils.map;

import com.dalranor.cycling.utils.Accessor;

import java.util.ArrayList;
import java.util.List;

public class StaticAMap {
    /**
     * The system property cycling.staticMapUrl, when set, replaces the AMap static-map service;
     * without it, a server set by cycling.baseUrl answers at its staticmap.
     */
    public static final String URL_FORMAT = System.getProperty("cycling.staticMapUrl", System.getProperty("cycling.baseUrl") == null
            ? "https://restapi.amap.com/v3/staticmap" : Accessor.baseUrl + "staticmap")
            + "?size=%s&paths=%s,%s,1,,:%s&key=%s&markers=%s";
    public List<String> points = new ArrayList<>();
    public String color = "0x0000ff";
    public String size = "500*500";
    public String key = "YOUR_AMAP_KEY";
    public int weight = 10;
    public List<String> markers = new ArrayList<>();
    public static final String SIZE_MID = "mid",SIZE_SMALL="small",SIZE_LARGE="large";

    private String buildMarkers(){
        StringBuilder markersBuilder = new StringBuilder();
        for (String markerStr : markers) {
            markersBuilder.append(markerStr).append("|");
        }
        // Removes the trailing "|" after the last marker, which requires at least one marker.
        markersBuilder.delete(markersBuilder.length() - 1, markersBuilder.length());
        return markersBuilder.toString();
    }

    public StaticAMap addPoint(double lat, double lng) {
        // Stored longitude first. Example: addPoint(30.5, 120.25) stores "120.25,30.5".
        points.add(String.format("%s,%s", lng, lat));
        return this;
    }

    public StaticAMap setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public StaticAMap addPoints(List<double[]> points) {
        for (double[] point : points) {
            // Each array is read as [latitude, longitude].
            addPoint(point[0], point[1]);
        }
        return this;
    }

    public String toUrl() {
        // The arguments fill URL_FORMAT in order, so the path part becomes
        // weight,color,1,,:points. Example: weight 8, color 0x365377 and points "a;b" give
        // paths=8,0x365377,1,,:a;b.
        return String.format(URL_FORMAT, size, weight, color, joinPoints(), key, buildMarkers());
    }

    public StaticAMap setColor(String color) {
        this.color = color;
        return this;
    }

    public StaticAMap setSize(int width, int height) {
        // Example: setSize(200, 150) stores "200*150".
        this.size = String.format("%s*%s", width, height);
        return this;
    }

    public StaticAMap setSquareSize(int size) {
        setSize(size, size);
        return this;
    }

    public StaticAMap setKey(String key) {
        this.key = key;
        return this;
    }

    public String joinPoints() {
        StringBuilder sb = new StringBuilder();
        for (String point : points) {
            sb.append(point).append(";");
        }
        // Removes the trailing ";", which requires at least one point.
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    public StaticAMap addMarker(String size, double[] latlng, String color, String label) {
        // Reads latlng as [latitude, longitude] and writes longitude first after the colon.
        // Example: "large", {30.5, 120.25}, "0x52b619", "S" give "large,0x52b619,S:120.25,30.5".
        markers.add(String.format("%s,%s,%s:%s,%s", size, color, label, latlng[1], latlng[0]));
        return this;
    }
}
