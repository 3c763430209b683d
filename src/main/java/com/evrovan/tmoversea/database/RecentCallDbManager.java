package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.tmoversea.bean.RecentBean;
import com.evrovan.tmoversea.utils.CursorReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent calls of each watch (user_id) as the server last listed them.
 */
public class RecentCallDbManager extends BaseDbHelper {

    private static RecentCallDbManager instance = null;

    private RecentCallDbManager() {
    }

    public static synchronized RecentCallDbManager getInstance() {
        if (instance == null) {
            instance = new RecentCallDbManager();
        }
        return instance;
    }

    public void saveRecents(String userId, List<RecentBean> recents) {
        database.beginTransaction();
        try {
            for (RecentBean recent : recents) {
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("phone", recent.getPhone());
                values.put("stamp", recent.stamp);
                values.put("\"in\"", recent.getIn());
                database.insert("recent_call", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 最近的在前
     */
    public List<RecentBean> getRecentCalls(String userId) {
        List<RecentBean> recents = new ArrayList<RecentBean>();
        Cursor cursor = database.query("recent_call", null, "user_id = ?", new String[]{userId},
                null, null, "stamp desc");
        CursorReader reader = new CursorReader(cursor);
        while (cursor.moveToNext()) {
            RecentBean recent = new RecentBean();
            recent.phone = reader.getString("phone");
            recent.stamp = reader.getLong("stamp");
            recent.in = reader.getInt("in");
            recents.add(recent);
        }
        cursor.close();
        return recents;
    }

    public void clearRecents() {
        database.delete("recent_call", null, null);
    }
}
