/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * LocalPlaces (this stand-in's own class): the place table that POI search and reverse geocoding
 * look in, read once from the class-path file com/amap/api/services/core/places.tsv (stubs/data),
 * and the great-circle distance between two points (the served AMapUtils does it).
 */
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LocalPlaces {
    private static List<PoiItem> places;

    private LocalPlaces() {
    }

    /** Lines: name, kind, latitude, longitude, province, city, district, city code, district code. */
    public static synchronized List<PoiItem> all() {
        if (places == null) {
            List<PoiItem> read = new ArrayList<>();
            try (InputStream in = LocalPlaces.class.getResourceAsStream("places.tsv");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t", -1);
                    read.add(new PoiItem(f[0], f[1], new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])),
                            f[4], f[5], f[6], f[7], f[8]));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            places = read;
        }
        return places;
    }

    /** Metres along the great circle. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
