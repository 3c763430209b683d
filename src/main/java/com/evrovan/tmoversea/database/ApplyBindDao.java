package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.utils.CursorReader;

import java.util.ArrayList;

/**
 * Requests to join a family (applyBind notices), kept per logged-in user and family. A request
 * stays pending until it is marked handled; agree 2 means it was already accepted. The chat
 * messages it is also asked to keep go to CacheDatabase's table.
 */
public class ApplyBindDao extends BaseDbHelper {

    private static ApplyBindDao instance = null;

    private ApplyBindDao() {
    }

    public static synchronized ApplyBindDao getInstance() {
        if (instance == null) {
            instance = new ApplyBindDao();
        }
        return instance;
    }

    /**
     * Stores the request as pending, replacing a stored copy with the same applybind_id.
     */
    public void insert(RemoveOrApplyRequestBean bean) {
        ContentValues values = new ContentValues();
        values.put("applybind_id", bean.getApplybind_id());
        values.put("user_id", bean.getUser_id());
        values.put("family_id", bean.getFamily_id());
        values.put("from_user_id", bean.getFrom_user_id());
        values.put("from_user_name", bean.getFrom_user_name());
        values.put("from_user_photo", bean.getFrom_user_photo());
        values.put("role_name", bean.getRole_name());
        values.put("title", bean.getTitle());
        values.put("content", bean.getContent());
        values.put("phone", bean.getPhone());
        values.put("notice_type", bean.getNotice_type());
        values.put("stamp", bean.getStamp());
        values.put("agree", bean.getAgree());
        values.put("handled", 0);
        database.insertWithOnConflict("apply_bind", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stamp of the stored request, 0 when there is none.
     */
    public long getApplyStamp(String applybindId) {
        Cursor cursor = database.rawQuery("select stamp from apply_bind where applybind_id = ?",
                new String[]{applybindId});
        long stamp = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return stamp;
    }

    public void updateState(String applybindId, int agree, String content) {
        ContentValues values = new ContentValues();
        values.put("agree", agree);
        values.put("content", content);
        database.update("apply_bind", values, "applybind_id = ?", new String[]{applybindId});
    }

    public void markHandled(String applybindId) {
        ContentValues values = new ContentValues();
        values.put("handled", 1);
        database.update("apply_bind", values, "applybind_id = ?", new String[]{applybindId});
    }

    /**
     * Every stored request of the family, handled or not, newest first.
     */
    public ArrayList<RemoveOrApplyRequestBean> getApplyList(String userId, String familyId) {
        return query("user_id = ? and family_id = ?", userId, familyId);
    }

    /**
     * The requests of the family still pending, newest first.
     */
    public ArrayList<RemoveOrApplyRequestBean> getApplyBindList(String userId, String familyId) {
        return query("user_id = ? and family_id = ? and handled = 0", userId, familyId);
    }

    public ArrayList<RemoveOrApplyRequestBean> queryRequests(String userId, String familyId) {
        return getApplyBindList(userId, familyId);
    }

    private ArrayList<RemoveOrApplyRequestBean> query(String selection, String userId,
                                                      String familyId) {
        ArrayList<RemoveOrApplyRequestBean> list = new ArrayList<RemoveOrApplyRequestBean>();
        Cursor cursor = database.query("apply_bind", null, selection,
                new String[]{userId, familyId}, null, null, "stamp desc");
        CursorReader reader = new CursorReader(cursor);
        while (cursor.moveToNext()) {
            RemoveOrApplyRequestBean bean = new RemoveOrApplyRequestBean();
            bean.applybind_id = reader.getString("applybind_id");
            bean.user_id = reader.getString("user_id");
            bean.family_id = reader.getString("family_id");
            bean.from_user_id = reader.getString("from_user_id");
            bean.from_user_name = reader.getString("from_user_name");
            bean.from_user_photo = reader.getString("from_user_photo");
            bean.role_name = reader.getString("role_name");
            bean.title = reader.getString("title");
            bean.content = reader.getString("content");
            bean.phone = reader.getString("phone");
            bean.notice_type = reader.getString("notice_type");
            bean.stamp = reader.getLong("stamp");
            bean.agree = reader.getInt("agree");
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public void deleteApply(String userId, String familyId) {
        database.delete("apply_bind", "user_id = ? and family_id = ?",
                new String[]{userId, familyId});
    }

    /**
     * 本地删除家庭空间: the family's requests kept for the user.
     */
    public void deleteFamily(String userId, String familyId) {
        deleteApply(userId, familyId);
    }

    /**
     * 本地删除成员缓存: the family chat kept for the user.
     */
    public void deleteMembers(String userId, String familyId) {
        database.delete("chat_msg", "loginuserid = ? and familyid = ?",
                new String[]{userId, familyId});
    }

    public void saveMessage(ChatMsgBean msg) {
        CacheDatabase.getInstance().saveChatMessage(msg);
    }

    /**
     * Writes the read flag, and the send flag unless it is -1, of the stored message.
     */
    public void updateMessage(ChatMsgBean msg, int sendFlag, boolean readFlag) {
        ContentValues values = new ContentValues();
        values.put("readflag", readFlag ? 1 : 0);
        if (sendFlag != -1) {
            values.put("chatsendflag", sendFlag);
        }
        database.update("chat_msg", values, "id = ?", new String[]{msg.getId()});
    }
}
