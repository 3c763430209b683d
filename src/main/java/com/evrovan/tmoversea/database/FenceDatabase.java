package com.evrovan.tmoversea.database;

import android.database.Cursor;

import com.evrovan.tmoversea.bean.FenceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fences last loaded from the server, keyed by fence id.
 */
public class FenceDatabase extends BaseDbHelper {

    private static FenceDatabase instance = null;

    private FenceDatabase() {
    }

    public static synchronized FenceDatabase getInstance() {
        if (instance == null) {
            instance = new FenceDatabase();
        }
        return instance;
    }

    /**
     * A null list (no fences from the server) stores nothing.
     */
    public void saveAll(List<FenceBean> fences) {
        if (fences == null) {
            return;
        }
        database.beginTransaction();
        try {
            for (FenceBean fence : fences) {
                database.execSQL("insert or replace into fence (_id, longitude, latitude, range,"
                        + " name, address, caption, snapshot, tag) values (?,?,?,?,?,?,?,?,?)",
                        fence.toArray());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 按id顺序
     */
    public List<FenceBean> getFences() {
        List<FenceBean> fences = new ArrayList<FenceBean>();
        Cursor cursor = database.query("fence", null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            fences.add(new FenceBean(cursor));
        }
        cursor.close();
        return fences;
    }

    public List<FenceBean> getFenceList() {
        return getFences();
    }

    public void delete(FenceBean fence) {
        database.delete("fence", "_id = ?", new String[]{fence.getId() + ""});
    }

    public void clearAll() {
        database.delete("fence", null, null);
    }
}
