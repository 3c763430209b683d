package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.tmoversea.bean.QueryChargeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of the watches' balance and data queries (and bill notices), kept per logged-in user
 * and watch.
 */
public class ChargeRecordDb extends BaseDbHelper {

    private static ChargeRecordDb instance = null;

    private ChargeRecordDb() {
    }

    public static synchronized ChargeRecordDb getInstance() {
        if (instance == null) {
            instance = new ChargeRecordDb();
        }
        return instance;
    }

    public void insert(QueryChargeBean bean) {
        ContentValues values = new ContentValues();
        values.put("user_id", bean.userId);
        values.put("baby_id", bean.babyId);
        values.put("type", bean.type);
        values.put("query_type", bean.queryType);
        values.put("content", bean.content);
        values.put("stamp", bean.stamp);
        values.put("overtime", bean.overtime);
        database.insert("charge_record", null, values);
    }

    /** The records of one watch for the logged-in user, newest first. */
    public List<QueryChargeBean> getRecords(String userId, String babyId) {
        List<QueryChargeBean> records = new ArrayList<QueryChargeBean>();
        Cursor cursor = database.query("charge_record", null, "user_id = ? and baby_id = ?",
                new String[] {userId, babyId}, null, null, "stamp desc, id desc");
        while (cursor.moveToNext()) {
            QueryChargeBean bean = new QueryChargeBean();
            bean.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            bean.babyId = cursor.getString(cursor.getColumnIndex("baby_id"));
            bean.type = cursor.getInt(cursor.getColumnIndex("type"));
            bean.queryType = cursor.getInt(cursor.getColumnIndex("query_type"));
            bean.content = cursor.getString(cursor.getColumnIndex("content"));
            bean.stamp = cursor.getLong(cursor.getColumnIndex("stamp"));
            bean.overtime = cursor.getInt(cursor.getColumnIndex("overtime"));
            records.add(bean);
        }
        cursor.close();
        return records;
    }
}
