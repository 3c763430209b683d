package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ChatFavorM1Bean;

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

    public void clearByUser(String userId) {
        database.delete("collection", "user_id = ?", new String[]{userId});
    }
}
