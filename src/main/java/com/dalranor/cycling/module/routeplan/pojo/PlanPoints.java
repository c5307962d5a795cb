/*
 * OrmLite-mapped point holding an int planId, coordinates, a gpsType string, and an isKey flag
 * with a keyName.
 */
package com.dalranor.cycling.module.routeplan.pojo;

import com.j256.ormlite.field.DatabaseField;

public class PlanPoints {
    @DatabaseField
    public int planId;
    @DatabaseField
    public double lng;
    @DatabaseField
    public double lat;
    @DatabaseField
    public String gpsType;
    @DatabaseField
    public boolean isKey;
    @DatabaseField
    public String keyName;
}
