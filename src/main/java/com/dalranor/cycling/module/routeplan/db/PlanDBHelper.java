/*
 * Opens the local SQLite database through OrmLite and creates the route-plan schema the first time
 * it is made: one table for RoutePlan rows and one for PlanPoints rows. The schema is at version 1
 * and onUpgrade is empty, so a schema change needs a higher version number and migration steps in
 * onUpgrade.
 */
package com.dalranor.cycling.module.routeplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalranor.cycling.module.routeplan.pojo.PlanPoints;
import com.dalranor.cycling.module.routeplan.pojo.RoutePlan;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class PlanDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Android calls onUpgrade only when this number is greater than the version stored in the
     * database file.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "routeplan.db";

    public PlanDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.i(PlanDBHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, RoutePlan.class);
            TableUtils.createTable(connectionSource, PlanPoints.class);
        } catch (SQLException e) {
            Log.e(PlanDBHelper.class.getName(), "Can't create database", e);
            // Rethrowing unchecked makes opening the database fail. SQLiteOpenHelper runs onCreate
            // inside a transaction, so a failure here leaves neither table behind.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only one schema version exists, nothing to migrate.
    }
}
