package com.evrovan.tmoversea.database;

import android.content.ContentValues;

import com.evrovan.tmoversea.bean.QueryChargeBean;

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
}
