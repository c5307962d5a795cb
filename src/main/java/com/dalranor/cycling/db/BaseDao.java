/*
 * Wraps an ORMLite Dao that each subclass supplies through getDao, adding lookups by one field, by
 * several fields or by maps of equal, greater-than and less-than conditions, plus delete helpers
 * built on those lookups. The shared DatabaseHelper is fetched through OpenHelperManager when the
 * object is built and kept for later calls. A transaction needs begin() before commit(): begin
 * stores the connection and savepoint in fields that commit then uses, so one instance runs one
 * transaction at a time.
 */
package com.dalranor.cycling.db;

import android.content.Context;

import com.dalranor.cycling.utils.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseDao<T, ID> {

    /**
     * Set by getHelper on first use and reused afterwards.
     */
    public DatabaseHelper databaseHelper;
    public Context context;
    public Savepoint savepoint;
    /**
     * Set by begin and read by commit; null until begin has obtained a connection.
     */
    public DatabaseConnection connection;
    public String savepointName;

    public BaseDao(Context context) {
        this.context = context;
        // Fetching the helper here means the database helper exists before any DAO call.
        getHelper();
    }

    public abstract Dao<T, ID> getDao() throws SQLException;

    /**
     * 根据查询条件查询
     */
    public List<T> query(PreparedQuery<T> query) throws SQLException {
        return getDao().query(query);
    }

    /**
     * 插入
     */
    public int create(T t) throws SQLException {
        return getDao().create(t);
    }

    /**
     * 根据字段查找第一条
     */
    public T findOne(String fieldName, String value) throws SQLException {
        // The match is the first row the query returns; the query adds no ordering, so with
        // several matches the database decides which one is picked.
        List<T> list = queryByField(fieldName, value);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取数据库帮助类, 首次调用时创建
     */
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * 判断表是否存在
     *
     * @return true if it exists, false otherwise
     */
    public boolean isTableExists() throws SQLException {
        return getDao().isTableExists();
    }

    /**
     * 查询所有
     */
    public List<T> queryAll() throws SQLException {
        return getDao().queryForAll();
    }

    /**
     * 根据字段查询
     */
    public List<T> queryByField(String fieldName, String value) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = getDao().queryBuilder();
        // Only rows whose column equals the given string are returned; no other condition is
        // added.
        queryBuilder.where().eq(fieldName, value);
        return query(queryBuilder.prepare());
    }

    /**
     * 删除
     */
    public int deletePrepared(PreparedDelete<T> query) throws SQLException {
        return getDao().delete(query);
    }

    /**
     * 更新
     */
    public int update(T t) throws SQLException {
        return getDao().update(t);
    }

    /**
     * 删除
     */
    public int delete(T t) throws SQLException {
        return getDao().delete(t);
    }

    /**
     * 多条件查询
     */
    public List<T> queryByFields(String[] fields, String[] values) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = getDao().queryBuilder();
        Where<T, ID> where = queryBuilder.where();
        // fields[i] pairs with values[i], and all conditions are ANDed. If values is shorter than
        // fields, an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < fields.length; i++) {
            if (i == 0) {
                where.eq(fields[i], values[i]);
            } else {
                where.and().eq(fields[i], values[i]);
            }
        }
        return query(queryBuilder.prepare());
    }

    /**
     * 查询数量
     */
    public long count() throws SQLException {
        // countOf returns the total number of rows in the table.
        return getDao().countOf();
    }

    /**
     * 删除所有
     */
    public int deleteAll(List<T> data) throws SQLException {
        // Deletes exactly the given entities and returns the number of rows removed.
        return getDao().delete(data);
    }

    /**
     * 多条件删除
     */
    public int deleteByFields(String[] fields, String[] values) throws SQLException {
        // Matching rows are loaded first and then deleted as one collection, so the result is the
        // number removed, or 0 when nothing matched.
        List<T> entities = queryByFields(fields, values);
        if (entities != null && !entities.isEmpty()) {
            return deleteAll(entities);
        }
        return 0;
    }

    /**
     * 根据字段删除第一条匹配的记录
     */
    public int deleteByField(String fieldName, String value) throws SQLException {
        // Only the first match is removed, even if several rows share the value.
        T entity = findOne(fieldName, value);
        if (entity != null) {
            return delete(entity);
        }
        return 0;
    }

    /**
     * 事务
     */
    public boolean commit() {
        // Requires a successful begin(); otherwise connection is null and this throws. On failure
        // it rolls back to the savepoint, prints both errors and returns false. Either way it turns
        // auto-commit back on and releases the connection.
        boolean done = false;
        try {
            connection.commit(savepoint);
            done = true;
        } catch (SQLException e) {
            try {
                connection.rollback(savepoint);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            try {
                // Auto-commit is restored before the connection goes back to the connection
                // source, so the next user of that connection gets normal behaviour.
                getDao().setAutoCommit(connection, true);
                getHelper().getConnectionSource().releaseConnection(connection);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /**
     * 通过map数据查询
     *
     * @throws SQLException
     */
    public List<T> queryByMap(Map<String, Object> map) throws SQLException {
        // With an empty map no where clause is built and every row is returned; otherwise each key
        // adds one equality, joined by AND in the map's key iteration order.
        QueryBuilder<T, ID> queryBuilder = getDao().queryBuilder();

        Where<T, ID> where = null;
        // 多条件查询
        if (!map.isEmpty()) {
            where = queryBuilder.where();

            Set<String> set = map.keySet();
            ArrayList<String> list = new ArrayList<String>();
            list.addAll(set);

            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    where.eq(list.get(i), map.get(list.get(i)));
                } else {
                    where.and().eq(list.get(i), map.get(list.get(i)));
                }
            }
        }

        return query(queryBuilder.prepare());
    }

    public List<T> queryByRanges(Map<String, Object> equalMap, Map<String, Object> greaterMap, Map<String, Object> lessMap) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = getDao().queryBuilder();

        Where<T, ID> where;
        where = queryBuilder.where();
        // where() is created up front, so the first clause written must skip and(); each later
        // block checks whether the earlier maps were empty to know whether its clause comes first.
        if (!equalMap.isEmpty()) {
            Set<String> set = equalMap.keySet();
            ArrayList<String> list = new ArrayList<String>();
            list.addAll(set);

            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    where.eq(list.get(i), equalMap.get(list.get(i)));
                } else {
                    where.and().eq(list.get(i), equalMap.get(list.get(i)));
                }
            }
        }

        if (!greaterMap.isEmpty()) {
            Set<String> set = greaterMap.keySet();
            ArrayList<String> list = new ArrayList<String>();
            list.addAll(set);

            for (int i = 0; i < list.size(); i++) {
                // Example: equalMap empty, greaterMap {x: 10} and lessMap {x: 30} give x > 10 AND
                // x < 30, with the gt clause first and no leading and().
                if (equalMap.isEmpty() && i == 0) {
                    where.gt(list.get(i), greaterMap.get(list.get(i)));
                } else {
                    where.and().gt(list.get(i), greaterMap.get(list.get(i)));
                }
            }
        }

        if (!lessMap.isEmpty()) {
            Set<String> set = lessMap.keySet();
            ArrayList<String> list = new ArrayList<String>();
            list.addAll(set);
            for (int i = 0; i < list.size(); i++) {
                if (equalMap.isEmpty() && greaterMap.isEmpty() && i == 0) {
                    where.lt(list.get(i), lessMap.get(list.get(i)));
                } else {
                    where.and().lt(list.get(i), lessMap.get(list.get(i)));
                }
            }
        }

        return query(queryBuilder.prepare());
    }

    /**
     * 开始事务
     */
    public boolean begin() {
        boolean begun = false;
        try {
            // Steps run in this order: get a read-write connection, set a savepoint named from the
            // current time, then turn auto-commit off; a failure at any step leaves begun false.
            connection = getHelper().getConnectionSource().getReadWriteConnection();
            savepointName = "point" + System.currentTimeMillis();
            savepoint = connection.setSavePoint(savepointName);
            getDao().setAutoCommit(connection, false);
            begun = true;
        } catch (SQLException e) {
            // failure is reported through the return value
        }
        return begun;
    }

}
