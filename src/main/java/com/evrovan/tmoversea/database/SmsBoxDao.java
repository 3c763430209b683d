package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.tmoversea.bean.SMSBoxBean;
import com.evrovan.tmoversea.utils.CursorReader;

import java.util.ArrayList;
import java.util.List;

/**
 * SMS the watches received, kept per logged-in user and watch (baby_id).
 */
public class SmsBoxDao extends BaseDbHelper {

    private static SmsBoxDao instance = null;

    private SmsBoxDao() {
    }

    public static synchronized SmsBoxDao getInstance() {
        if (instance == null) {
            instance = new SmsBoxDao();
        }
        return instance;
    }

    public void insert(SMSBoxBean bean) {
        ContentValues values = new ContentValues();
        values.put("user_id", bean.user_id);
        values.put("baby_id", bean.baby_id);
        values.put("phone", bean.phone);
        values.put("content", bean.content);
        values.put("stamp", bean.stamp);
        database.insert("sms_box", null, values);
    }

    /**
     * 按时间先后
     */
    public List<SMSBoxBean> querySmsList(String babyId, String userId) {
        List<SMSBoxBean> list = new ArrayList<SMSBoxBean>();
        Cursor cursor = database.query("sms_box", null, "baby_id = ? and user_id = ?",
                new String[]{babyId, userId}, null, null, "stamp, id");
        CursorReader reader = new CursorReader(cursor);
        while (cursor.moveToNext()) {
            SMSBoxBean bean = new SMSBoxBean();
            bean.user_id = reader.getString("user_id");
            bean.baby_id = reader.getString("baby_id");
            bean.phone = reader.getString("phone");
            bean.content = reader.getString("content");
            bean.stamp = reader.getLong("stamp");
            list.add(bean);
        }
        cursor.close();
        return list;
    }
}
