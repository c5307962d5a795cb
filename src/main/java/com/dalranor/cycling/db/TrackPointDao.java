/*
 * Gives BaseDao its Dao for TrackPoint rows with Integer ids, asking the helper only on the first
 * getDao call and returning the cached dao field after that.
 */
package com.dalranor.cycling.db;

import android.content.Context;

import com.dalranor.cycling.pojo.TrackPoint;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class TrackPointDao extends BaseDao<TrackPoint, Integer> {

    public Dao<TrackPoint, Integer> dao;

    public TrackPointDao(Context context) {
        super(context);
    }

    @Override
    public Dao<TrackPoint, Integer> getDao() throws SQLException {
        if (dao == null)
            dao = getHelper().getDao(TrackPoint.class);
        return dao;
    }

}
