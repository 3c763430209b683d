package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Unread state of the chat sessions, kept on the cached messages of chat_msg: a session's unread
 * count is the number of its received messages not yet seen.
 */
public class ChatSessionDao extends BaseDbHelper {

    private static ChatSessionDao instance = null;

    private ChatSessionDao() {
    }

    public static synchronized ChatSessionDao getInstance() {
        if (instance == null) {
            instance = new ChatSessionDao();
        }
        return instance;
    }

    /**
     * Marks every message of the session as seen; the session is found as in
     * CacheDatabase.getMessages.
     */
    public void clearUnread(String chatId, int type, String userId) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        database.update("chat_msg", values,
                "loginuserid = ? and chatstyle = ? and (toid = ? or userid = ?)",
                new String[]{userId, String.valueOf(type), chatId, chatId});
    }

    /**
     * Unread messages of all the user's sessions together.
     */
    public int getUnreadCount(String userId) {
        Cursor cursor = database.rawQuery(
                "select count(*) from chat_msg where loginuserid = ? and unread = 1",
                new String[]{userId});
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }
}
