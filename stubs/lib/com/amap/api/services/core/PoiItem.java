/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * PoiItem: a place of the local place table (see LocalPlaces): its name, kind, position and the
 * province, city (empty for the municipalities, as AMap gives it) and district it lies in.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String typeDes;
    private final LatLonPoint latLonPoint;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String cityCode;
    private final String adCode;

    public PoiItem(String title, String typeDes, LatLonPoint latLonPoint, String provinceName, String cityName,
                   String adName, String cityCode, String adCode) {
        this.title = title;
        this.typeDes = typeDes;
        this.latLonPoint = latLonPoint;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
