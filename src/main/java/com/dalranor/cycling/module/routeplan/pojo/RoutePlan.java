/*
 * OrmLite-mapped saved plan with a generated id, creation time, name and distance. The two point
 * lists carry no DatabaseField annotation, so this table does not store them.
 */
package com.dalranor.cycling.module.routeplan.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.List;

/**
 * 规划路线
 */
public class RoutePlan {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public Date createTime;
    public List<PlanPoints> planKeyPoints;
    public List<PlanPoints> planPath;
    @DatabaseField
    public String name;
    @DatabaseField
    public float distance;
}
