/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * PoiSearch: looks the keyword up in the names and kinds of the local place table (and the kind
 * in the category when one is given); places in the query's city (name, city code or district code)
 * come first, then the others, as AMap does when the city is not a strict limit. Answered (code
 * 1000) on the main thread, one page at a time (pages count from 1).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> inCity = new ArrayList<>();
        ArrayList<PoiItem> others = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        String category = query.category == null ? "" : query.category.trim();
        if (!keyword.isEmpty() || !category.isEmpty()) {
            for (PoiItem place : LocalPlaces.all()) {
                boolean matches = (place.getTitle().contains(keyword) || place.getTypeDes().contains(keyword))
                        && place.getTypeDes().contains(category);
                if (matches) {
                    (isInCity(place, query.city) ? inCity : others).add(place);
                }
            }
        }
        inCity.addAll(others);
        int from = Math.min(inCity.size(), (Math.max(query.pageNum, 1) - 1) * query.pageSize);
        int to = Math.min(inCity.size(), from + query.pageSize);
        PoiResult result = new PoiResult(new ArrayList<>(inCity.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(result, 1000));
    }

    private static boolean isInCity(PoiItem place, String city) {
        if (city == null || city.isEmpty()) {
            return false;
        }
        return city.equals(place.getCityCode()) || city.equals(place.getAdCode())
                || (!place.getCityName().isEmpty() && place.getCityName().startsWith(city))
                || place.getProvinceName().startsWith(city);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
