package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.tmoversea.bean.ContactBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contacts of each watch, keyed by the watch's user id (timo_id) and the contact id (_id).
 * contact_t2 holds the watch contact list in the toArrayT2 layout (ring, amrUrl, synced);
 * contact holds the contacts of an other bound device in the toArray layout.
 */
public class ContactDao extends BaseDbHelper {

    private static ContactDao instance = null;

    private ContactDao() {
    }

    public static synchronized ContactDao getInstance() {
        if (instance == null) {
            instance = new ContactDao();
        }
        return instance;
    }

    public static int getContactCount(List<ContactBean> contacts) {
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * 插入手表联系人
     */
    public void insertContacts(String userId, List<ContactBean> contacts) {
        String time = System.currentTimeMillis() + "";
        database.beginTransaction();
        try {
            for (ContactBean contact : contacts) {
                database.execSQL("insert or replace into contact_t2 (_id, roleName, phone, ring,"
                                + " idx, amrUrl, insert_time, synced, photo, shortnumf, shortnums,"
                                + " portrait_id, auto_answer, timo_id)"
                                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        withKey(contact.toArrayT2(time), userId));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 插入其他设备联系人
     */
    public void saveContacts(String userId, List<ContactBean> contacts) {
        database.beginTransaction();
        try {
            for (ContactBean contact : contacts) {
                saveContact(userId, contact);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds the contact or replaces the stored one with the same id.
     */
    public void saveContact(String userId, ContactBean contact) {
        database.execSQL("insert or replace into contact (_id, roleName, phone, idx, gender, name,"
                        + " insert_time, contact_type, created_at, photo, role_type, portrait_url,"
                        + " portrait_id, shortnumf, shortnums, auto_answer, timo_id)"
                        + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                withKey(contact.toArray(System.currentTimeMillis() + ""), userId));
    }

    /**
     * Writes the edited contact of the watch timoId over the stored row with its id; a new contact
     * is stored when the watch's list is next loaded.
     */
    public void saveContact(ContactBean contact, String timoId) {
        save(Collections.singletonList(contact), timoId);
    }

    /**
     * Rewrites the stored fields of the contact; auto_answer and rows of other watches stay.
     */
    public void updateContact(ContactBean contact, String timoId) {
        database.execSQL("update contact set _id = ?, roleName = ?, phone = ?, idx = ?, gender = ?,"
                        + " name = ?, contact_type = ?, created_at = ?, photo = ?, role_type = ?,"
                        + " portrait_url = ?, portrait_id = ?, shortnumf = ?, shortnums = ?,"
                        + " insert_time = ? where _id = ? and timo_id = ?",
                withKey(contact.toUpdateArray(System.currentTimeMillis() + ""), timoId));
    }

    /**
     * Writes the edited contacts of the watch timoId back over its stored rows with the same id.
     */
    public void save(List<ContactBean> contacts, String timoId) {
        String time = System.currentTimeMillis() + "";
        database.beginTransaction();
        try {
            for (ContactBean contact : contacts) {
                database.execSQL("update contact_t2 set _id = ?, roleName = ?, phone = ?, ring = ?,"
                                + " idx = ?, amrUrl = ?, insert_time = ?, synced = ?, photo = ?,"
                                + " shortnumf = ?, shortnums = ?, portrait_id = ?, auto_answer = ?"
                                + " where _id = ? and timo_id = ?",
                        withKey(withKey(contact.toArrayT2(time), contact.user_id + ""), timoId));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * order lists the contact ids comma-separated in their new order; each listed contact of the
     * given ones gets its 1-based place as idx in the watch timoId's list.
     */
    public void saveOrder(List<ContactBean> contacts, String order, String timoId) {
        String[] ids = order.split(",");
        database.beginTransaction();
        try {
            for (ContactBean contact : contacts) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i].trim().equals(contact.user_id + "")) {
                        contact.idx = i + 1;
                        ContentValues values = new ContentValues();
                        values.put("idx", contact.idx);
                        database.update("contact_t2", values, "_id = ? and timo_id = ?",
                                new String[]{contact.user_id + "", timoId});
                    }
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 手表联系人，按idx排序
     */
    public List<ContactBean> getContacts(String timoId) {
        return query("contact_t2", timoId);
    }

    /**
     * 其他设备联系人，按idx排序
     */
    public List<ContactBean> getOtherDeviceContacts(String userId) {
        return query("contact", userId);
    }

    private List<ContactBean> query(String table, String timoId) {
        List<ContactBean> contacts = new ArrayList<ContactBean>();
        Cursor cursor = database.query(table, null, "timo_id = ?", new String[]{timoId},
                null, null, "idx");
        while (cursor.moveToNext()) {
            contacts.add(new ContactBean(cursor));
        }
        cursor.close();
        return contacts;
    }

    /**
     * True when another contact of the watch already has the number as its phone or a short
     * number; the contact being edited (its ring id) is left out.
     */
    public boolean isPhoneExists(String phone, String timoId, long ringId) {
        Cursor cursor = database.rawQuery("select count(*) from contact_t2 where timo_id = ?"
                        + " and ring != ? and (phone = ? or shortnumf = ? or shortnums = ?)",
                new String[]{timoId, ringId + "", phone, phone, phone});
        boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        return exists;
    }

    public boolean isDuplicate(String phone, String timoId, long ringId) {
        return isPhoneExists(phone, timoId, ringId);
    }

    public void clearContacts(String userId) {
        database.delete("contact_t2", "timo_id = ?", new String[]{userId});
        database.delete("contact", "timo_id = ?", new String[]{userId});
    }

    /**
     * Removes the contact with this id from every watch.
     */
    public void deleteContact(String userId) {
        database.delete("contact_t2", "_id = ?", new String[]{userId});
        database.delete("contact", "_id = ?", new String[]{userId});
    }

    public void clearAll() {
        database.delete("contact_t2", null, null);
        database.delete("contact", null, null);
    }

    private static String[] withKey(String[] values, String key) {
        String[] args = new String[values.length + 1];
        System.arraycopy(values, 0, args, 0, values.length);
        args[values.length] = key;
        return args;
    }
}
