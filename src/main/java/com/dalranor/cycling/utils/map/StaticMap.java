/*
 * Builds a static-map image URL from a parameter map plus marker and path segments. Each add
 * method pre-formats a complete "&markers=" or "&path=" segment, and toUrl appends these after the
 * params in insertion order.
 */
package com.dalranor.cycling.utils.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaticMap {

    public static final String BASE_URL = "http://maps.google.cn/maps/api/staticmap";
    public HashMap<String, String> params = new HashMap<String, String>();
    public List<String> markers = new ArrayList<String>();
    public List<String> paths = new ArrayList<String>();

    public StaticMap() {
        // size is always present, so params is never empty and toUrl always writes a "?" before
        // the appended segments.
        params.put("size", "600x300");
    }

    public StaticMap setSize(int width, int height) {
        params.put("size", String.format("%dx%d", width, height));
        return this;
    }

    public String toUrl() {
        StringBuilder sb = new StringBuilder(BASE_URL);
        boolean first = true;
        // HashMap has no fixed key order; only the first key written gets "?", and the others get
        // "&".
        for (String key : params.keySet()) {
            sb.append(String.format("%s%s=%s", first ? "?" : "&", key, params.get(key)));
            first = false;
        }

        for (String marker : markers) {
            sb.append(marker);
        }

        for (String path : paths) {
            sb.append(path);
        }

        return sb.toString();
    }

    public StaticMap addMarker(double[] latlng, int color, String size, String label) {
        // %#08x writes the color as 0x plus six zero-padded hex digits, so 0xff gives 0x0000ff; %f
        // prints six decimals, and a null size leaves out the size: part.
        markers.add(String.format("&markers=%scolor:%#08x|label:%s|%f,%f", size == null ? "" : "size:" + size + "|", color, label, latlng[0], latlng[1]));
        return this;
    }

    public StaticMap addPath(List<double[]> points, int color) {
        StringBuilder pointsBuilder = new StringBuilder();
        for (double[] point : points) {
            // Each point is written latitude first, as "|lat,lng".
            pointsBuilder.append(String.format("|%f,%f", point[0], point[1]));
        }
        paths.add(String.format("&path=color:%#08x|weight:5%s", color, pointsBuilder.toString()));
        return this;
    }
}
