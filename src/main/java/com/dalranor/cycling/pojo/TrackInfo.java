/*
 * Summarizes one recorded ride: ORMLite stores each DatabaseField as a table column, Gson fills it
 * from JSON, and Serializable allows Java serialization. While recording, addMileage and
 * addRideTime grow the totals in place, and stat holds one of the three STAT_ values.
 */
package com.dalranor.cycling.pojo;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Description: 轨迹信息
 */
public class TrackInfo implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * The states are chained as 0, 1 and 2, so inserting a state shifts the later ones and changes
     * what stored stat values mean.
     */
    public static final int STAT_RECORDING = 0;

    public static final int STAT_PAUSE = STAT_RECORDING + 1;

    public static final int STAT_STOP = STAT_PAUSE + 1;

    /**
     * 数据库主键
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 用户自设置的名称
     */
    @DatabaseField(index = true)
    public String name;
    /**
     * 轨迹在服务器上的唯一编号
     */
    @DatabaseField
    public String trackId;

    /**
     * 是否已上传到服务器
     */
    @DatabaseField
    public boolean isULD = false;

    /**
     * 起始时间
     */
    @DatabaseField
    public long startTime;


    /**
     * 结束时间
     */
    @DatabaseField
    public long endTime;

    /**
     * 上坡次数
     */
    @DatabaseField
    public int riseCount;

    /**
     * 下坡次数
     */
    @DatabaseField
    public int fallCount;

    /**
     * 上坡累计里程（m）
     */
    @DatabaseField
    public float riseMiles;

    /**
     * 下坡累计里程（m）
     */
    @DatabaseField
    public float fallMiles;


    /**
     * 总里程（m）
     */
    @DatabaseField
    public float mileage;

    /**
     * 骑行总时间
     */
    @DatabaseField
    public long rideTime;

    /**
     * 最高速度
     */
    @DatabaseField
    public float maxSpeed;

    /**
     * 平均速度
     */
    @DatabaseField
    public float averageSpeed;

    @DatabaseField
    public String departure;

    @DatabaseField
    public String arrive;

    /**
     * Nothing validates this field: setStat accepts any int, not just STAT_RECORDING, STAT_PAUSE
     * or STAT_STOP.
     */
    @DatabaseField
    public int stat;

    /**
     * Gson reads and writes this field under the JSON key trackPath, while ORMLite, with no
     * columnName given, keeps trackUrl as the column name.
     */
    @SerializedName("trackPath")
    @DatabaseField
    public String trackUrl;

    /**
     * Adds onto whatever mileage already holds; a negative distance lowers the total.
     */
    public void addMileage(float distance) {
        this.mileage += distance;
    }

    /**
     * Adds a duration to rideTime; the unit is whatever callers pass, because nothing here
     * converts it.
     */
    public void addRideTime(long duration) {
        this.rideTime += duration;
    }

    /**
     * Each getter and setter below reads or writes exactly one field, with no checks or derived
     * values.
     */
    public String getArrive() {
        return arrive;
    }

    public float getAverageSpeed() {
        return averageSpeed;
    }

    public String getDeparture() {
        return departure;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFallCount() {
        return fallCount;
    }

    public float getFallMiles() {
        return fallMiles;
    }

    /**
     * ORMLite generates id on insert, so it stays 0 on an instance that has not yet been created
     * in the table.
     */
    public int getId() {
        return id;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getMileage() {
        return mileage;
    }

    public String getName() {
        return name;
    }

    public long getRideTime() {
        return rideTime;
    }

    public int getRiseCount() {
        return riseCount;
    }

    public float getRiseMiles() {
        return riseMiles;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns the raw int; compare it with the STAT_ constants.
     */
    public int getStat() {
        return stat;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    /**
     * isULD and setULD wrap the public isULD flag, which starts false.
     */
    public boolean isULD() {
        return isULD;
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public void setAverageSpeed(float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFallCount(int fallCount) {
        this.fallCount = fallCount;
    }

    public void setFallMiles(float fallMiles) {
        this.fallMiles = fallMiles;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRideTime(long rideTime) {
        this.rideTime = rideTime;
    }

    public void setRiseCount(int riseCount) {
        this.riseCount = riseCount;
    }

    public void setRiseMiles(float riseMiles) {
        this.riseMiles = riseMiles;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public void setULD(boolean ULD) {
        isULD = ULD;
    }

}
