/*
 * Opens the local SQLite database through OrmLite and manages the schema for track summaries and
 * track points. onCreate builds both tables at the current schema, while onUpgrade applies
 * cumulative ALTER TABLE steps keyed to the old version. Callers obtain DAOs through the two
 * getter methods.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static final String DATABASE_NAME = "cycling.db";
	/**
	 * Raising this triggers onUpgrade on existing installs, so a new schema change needs both a
	 * bump here and a matching step in onUpgrade.
	 */
	public static final int DATABASE_VERSION = 7;

	public Dao<TrackInfo, Integer> trackInfoDao = null;
	public Dao<TrackPoint, Integer> trackPointDao = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void close() {
		super.close();
		trackInfoDao = null;
	}

	public Dao<TrackInfo, Integer> getRecordDataDao() throws SQLException {
		return getDao(TrackInfo.class);
	}

	public Dao<TrackPoint, Integer> getTrackPointDao() throws SQLException {
		return getDao(TrackPoint.class);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, TrackInfo.class);
			TableUtils.createTable(connectionSource, TrackPoint.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			// Rethrowing stops the helper from handing out a database that lacks its tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// Each step uses <= and none returns, so an older database runs every later step in
			// order: from version 5 it gets the four rise and fall columns and then rideTime, and
			// from 3 it gets all of them.
			if (oldVersion <= 3) {
				getRecordDataDao()
						.executeRaw(
								"ALTER TABLE `TrackInfo` ADD COLUMN stat integer DEFAULT 2;");
			}
			if (oldVersion <= 4) {
				getRecordDataDao().executeRaw(
						"ALTER TABLE `TrackInfo` ADD COLUMN trackUrl VARCHAR;");
			}
			if (oldVersion <= 5) {
				getRecordDataDao().executeRaw(
						"ALTER TABLE `TrackInfo` ADD COLUMN riseCount integer;");
				getRecordDataDao()
						.executeRaw(
								"ALTER TABLE `TrackInfo` ADD COLUMN  riseMiles float;");
				getRecordDataDao().executeRaw(
						"ALTER TABLE `TrackInfo` ADD COLUMN fallCount integer;");
				getRecordDataDao().executeRaw(
						"ALTER TABLE `TrackInfo` ADD COLUMN fallMiles integer;");
			}
			
			// executeRaw runs plain SQL on the shared connection, so the TrackInfo DAO can also
			// alter the TrackPoint table.
			if (oldVersion <= 6) {				
				getRecordDataDao().executeRaw(
						"ALTER TABLE `TrackPoint` ADD COLUMN rideTime number;");				
			}
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
}
