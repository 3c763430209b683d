package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;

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
        if (!updatePosition(bean.user_id, bean)) {
            insertPosition(bean);
        }
    }

    public boolean hasPosition(String userId) {
        Cursor cursor = database.rawQuery("select count(*) from position where user_id = ?",
                new String[]{userId});
        boolean has = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        return has;
    }

    /**
     * false when no position of the member is stored.
     */
    public boolean updatePosition(String userId, PositionBean bean) {
        return database.update("position", toValues(bean), "user_id = ?",
                new String[]{userId}) > 0;
    }

    /**
     * The new row id, -1 when the insert fails.
     */
    public long insertPosition(PositionBean bean) {
        return database.insert("position", null, toValues(bean));
    }

    private static ContentValues toValues(PositionBean bean) {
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
        return values;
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
}
