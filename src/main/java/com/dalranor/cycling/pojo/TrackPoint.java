/*
 * A point of a recorded track, kept by ORMLite in its own table and tied to its track only through
 * the indexed trackId string. Besides the position and motion of the fix, it stores the track's
 * running mileage and ride time at that moment, which GPXExporter writes out as ele and ridetime.
 */
package com.dalranor.cycling.pojo;

import com.j256.ormlite.field.DatabaseField;

/**
 * Description: 轨迹点，存在表 TrackPoint 中，按 trackId 归属于一条轨迹
 */
public class TrackPoint {

    /**
     * Filled in by the database on insert, so a point that is not yet stored holds 0.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 所属轨迹的 trackId
     */
    @DatabaseField(index = true)
    public String trackId;

    /**
     * Written by GPXExporter as the trkpt lat attribute; the longitude below becomes lon.
     */
    @DatabaseField
    public double latitude;

    @DatabaseField
    public double longitude;

    /**
     * 海拔，米
     */
    @DatabaseField
    public double altitude;

    /**
     * 速度，米每秒
     */
    @DatabaseField
    public float speed;

    /**
     * Stored, but GPXExporter does not write it to the GPX file.
     */
    @DatabaseField
    public float bearing;

    /**
     * 记录此点时轨迹的里程，米
     */
    @DatabaseField
    public float currentMile;

    /**
     * 定位时间，毫秒
     */
    @DatabaseField
    public long currentTime;

    /**
     * 记录此点时轨迹的骑行时间，毫秒
     */
    @DatabaseField
    public long rideTime;

    /**
     * ORMLite fills the annotated fields directly, so these accessors only read or set them, with
     * no checks.
     */
    public String getTrackId() {
        return trackId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public float getCurrentMile() {
        return currentMile;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getRideTime() {
        return rideTime;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setCurrentMile(float currentMile) {
        this.currentMile = currentMile;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setRideTime(long rideTime) {
        this.rideTime = rideTime;
    }
}
