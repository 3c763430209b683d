package com.evrovan.tmoversea.utils;

import android.database.Cursor;

/**
 * Reads the current row of a cursor by column name. A column the cursor does not hold reads as
 * null or 0, so one bean constructor can read rows of tables that carry only part of its columns.
 */
public class CursorReader {

    private final Cursor cursor;

    public CursorReader(Cursor cursor) {
        this.cursor = cursor;
    }

    public String getString(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public int getInt(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public long getLong(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public double getDouble(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getDouble(index);
    }
}
