package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.utils.CursorReader;

/**
 * The last position of each member (user_id): saving a newer fix replaces the stored one.
 */
public class PositionDatabase extends BaseDbHelper {

    private static PositionDatabase instance = null;

    private PositionDatabase() {
    }

    public static synchronized PositionDatabase getInstance() {
        if (instance == null) {
            instance = new PositionDatabase();
        }
        return instance;
    }

    public void savePosition(PositionBean bean) {
        ContentValues values = new ContentValues();
        values.put("user_id", bean.user_id);
        values.put("loginuserid", bean.loginuserid);
        values.put("username", bean.username);
        values.put("usericon", bean.usericon);
        values.put("longitude", bean.longitude);
        values.put("latitude", bean.latitude);
        values.put("fixLongitude", bean.fixLongitude);
        values.put("fixLatitude", bean.fixLatitude);
        values.put("stamp", bean.stamp);
        values.put("\"update\"", bean.update);
        values.put("speed", bean.speed);
        values.put("bearing", bean.bearing);
        values.put("mode", bean.mode);
        values.put("range", bean.range);
        database.insertWithOnConflict("position", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * null when nothing is stored for the member.
     */
    public PositionBean getPosition(String userId) {
        PositionBean bean = null;
        Cursor cursor = database.query("position", null, "user_id = ?", new String[]{userId},
                null, null, null);
        if (cursor.moveToFirst()) {
            CursorReader reader = new CursorReader(cursor);
            bean = new PositionBean();
            bean.user_id = reader.getString("user_id");
            bean.loginuserid = reader.getString("loginuserid");
            bean.username = reader.getString("username");
            bean.usericon = reader.getString("usericon");
            bean.longitude = reader.getString("longitude");
            bean.latitude = reader.getString("latitude");
            bean.fixLongitude = reader.getString("fixLongitude");
            bean.fixLatitude = reader.getString("fixLatitude");
            bean.stamp = reader.getLong("stamp");
            bean.update = reader.getString("update");
            bean.speed = (float) reader.getDouble("speed");
            bean.bearing = (float) reader.getDouble("bearing");
            bean.mode = reader.getInt("mode");
            bean.range = reader.getInt("range");
        }
        cursor.close();
        return bean;
    }

    public boolean hasPosition(String userId) {
        return getPosition(userId) != null;
    }

    /**
     * Replaces the member's stored position; true once it is stored.
     */
    public boolean updatePosition(String userId, PositionBean bean) {
        bean.user_id = userId;
        savePosition(bean);
        return hasPosition(userId);
    }

    /**
     * 1 once the position is stored, 0 otherwise.
     */
    public long insertPosition(PositionBean bean) {
        savePosition(bean);
        return hasPosition(bean.user_id) ? 1 : 0;
    }
}
