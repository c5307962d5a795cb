/*
 * Stand-in for the AMap search services (their web service can't be reached): answered locally.
 * RegeocodeAddress: the address of a point: province, city (empty for the municipalities) and the
 * whole address (province, city, district and the place within the radius).
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;

    public RegeocodeAddress(String formatAddress, String province, String city) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
