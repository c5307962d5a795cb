/*
 * Supplies BaseDao with the helper's Dao for TrackInfo rows keyed by Integer, fetched on the first
 * getDao call and cached in the dao field for later calls.
 */
package com.dalranor.cycling.db;

import android.content.Context;

import com.dalranor.cycling.pojo.TrackInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class TrackDao extends BaseDao<TrackInfo, Integer> {

    public Dao<TrackInfo, Integer> dao;

    public TrackDao(Context context) {
        super(context);
    }

    @Override
    public Dao<TrackInfo, Integer> getDao() throws SQLException {
        if (dao == null)
            dao = getHelper().getDao(TrackInfo.class);
        return dao;
    }

}
