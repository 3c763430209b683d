package com.evrovan.tmoversea.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's contacts as ContactUtils uses them (raw contacts, their data rows, the phone lookup
 * and label query, a contact's rows of a type, updates by contact and type or by row), kept in
 * memory for a test.
 */
public class PhoneContacts extends ContentProvider {
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    final List<ContentValues> rows = new ArrayList<ContentValues>();
    private long lastRawContact;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.getPath().equals("/raw_contacts")) {
            return ContentUris.withAppendedId(uri, ++lastRawContact);
        }
        ContentValues row = new ContentValues(values);
        row.put("contact_id", values.getAsLong("raw_contact_id"));
        row.put("_id", rows.size() + 1);
        rows.add(row);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (selection != null && selection.contains("contact_id")) {
            MatrixCursor rowsOfType = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                if (args[0].equals(row.getAsString("mimetype")) && args[1].equals(row.getAsString("contact_id"))) {
                    Object[] columns = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        columns[i] = row.get(projection[i]);
                    }
                    rowsOfType.addRow(columns);
                }
            }
            return rowsOfType;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"contact_id"});
        boolean byNumber = uri.getPath().startsWith("/data/phones/filter/");
        for (ContentValues row : rows) {
            String wanted = byNumber ? uri.getLastPathSegment() : args[0];
            if (PHONE.equals(row.getAsString("mimetype")) && wanted.equals(row.getAsString(byNumber ? "data1" : "data3"))) {
                cursor.addRow(new Object[] {row.getAsLong("contact_id")});
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = 0;
        for (ContentValues row : rows) {
            List<String> match = Arrays.asList(args);
            boolean byRow = selection.startsWith("_id");
            if (byRow ? args[0].equals(row.getAsString("_id"))
                    : match.contains(row.getAsString("contact_id")) && match.contains(row.getAsString("mimetype"))) {
                row.putAll(values);
                count++;
            }
        }
        return count;
    }

    /** The data rows of the type, e.g. PHONE, each "contact_id data1 data3". */
    List<String> rows(String mimetype) {
        List<String> found = new ArrayList<String>();
        for (ContentValues row : rows) {
            if (mimetype.equals(row.getAsString("mimetype"))) {
                found.add(row.getAsString("contact_id") + " " + row.getAsString("data1") + " " + row.getAsString("data3"));
            }
        }
        return found;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
