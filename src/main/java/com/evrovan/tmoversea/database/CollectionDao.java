package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ChatFavorM1Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page of the logged-in user's favourites, keyed by chat id and item id. A row belongs
 * to the user logged in when it was written: the "userid" of the app's preference file, the
 * value AppPreferences.getString2("userid") reads.
 */
public class CollectionDao extends BaseDbHelper {

    private static CollectionDao instance = null;

    private CollectionDao() {
    }

    public static synchronized CollectionDao getInstance() {
        if (instance == null) {
            instance = new CollectionDao();
        }
        return instance;
    }

    public void insert(ChatFavorM1Bean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("chatid", bean.chatid);
        values.put("user_id", AppContextLike.getContext()
                .getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .getString("userid", ""));
        values.put("type", bean.type);
        values.put("fromId", bean.fromId);
        values.put("fromName", bean.fromName);
        values.put("fromHead", bean.fromHead);
        values.put("createdAt", bean.createdAt);
        values.put("favorUrl", bean.favorUrl);
        values.put("voiceLength", bean.voiceLength);
        values.put("localUrlForVoice", bean.localUrlForVoice);
        database.insertWithOnConflict("collection", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String chatid, String id) {
        database.delete("collection", "chatid = ? and id = ?", new String[]{chatid, id});
    }

    /** One page of the user's favourites, newest first. */
    public List<ChatFavorM1Bean> query(String userId, int page, int pageSize) {
        List<ChatFavorM1Bean> list = new ArrayList<ChatFavorM1Bean>();
        Cursor cursor = database.rawQuery("select id, chatid, type, fromId, fromName, fromHead, createdAt,"
                        + " favorUrl, voiceLength, localUrlForVoice from collection where user_id = ?"
                        + " order by createdAt desc limit ? offset ?",
                new String[]{userId, String.valueOf(pageSize), String.valueOf(page * pageSize)});
        while (cursor.moveToNext()) {
            ChatFavorM1Bean bean = new ChatFavorM1Bean();
            bean.id = cursor.getString(0);
            bean.chatid = cursor.getString(1);
            bean.type = cursor.getInt(2);
            bean.fromId = cursor.getString(3);
            bean.fromName = cursor.getString(4);
            bean.fromHead = cursor.getString(5);
            bean.createdAt = cursor.getLong(6);
            bean.favorUrl = cursor.getString(7);
            bean.voiceLength = cursor.getInt(8);
            bean.localUrlForVoice = cursor.getString(9);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public void clearByUser(String userId) {
        database.delete("collection", "user_id = ?", new String[]{userId});
    }
}
