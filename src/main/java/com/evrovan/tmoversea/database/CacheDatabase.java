package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.tmoversea.bean.ChatMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of chat messages, kept per logged-in user (loginuserid). The columns of chat_msg
 * are in the order ChatMsgBean(Cursor) reads them; unread follows them.
 */
public class CacheDatabase extends BaseDbHelper {

    private static CacheDatabase instance = null;

    private CacheDatabase() {
    }

    public static synchronized CacheDatabase getInstance() {
        if (instance == null) {
            instance = new CacheDatabase();
        }
        return instance;
    }

    /**
     * Stores the message, replacing a stored one with the same id. A message that came from
     * another member (isComMeg) stays unread until ChatSessionDao.clearUnread runs for its chat.
     */
    public void saveChatMessage(ChatMsgBean msg) {
        ContentValues values = new ContentValues();
        values.put("id", msg.getId());
        values.put("userid", msg.getUserid());
        values.put("length", msg.getLength());
        values.put("chattype", msg.getChattype());
        values.put("insertstamp", msg.getInsertstamp());
        values.put("servicestamp", msg.getServicestamp());
        values.put("loginuserid", msg.getLoginuserid());
        values.put("chatsendflag", msg.getChatsendflag());
        values.put("url", msg.getUrl());
        values.put("icon", msg.getIcon());
        values.put("name", msg.getName());
        values.put("date", msg.getDate());
        values.put("time", msg.getTime());
        values.put("chat_type", msg.getChat_type());
        values.put("content_type", msg.getContent_type());
        values.put("notice_type", msg.getNotice_type());
        values.put("readflag", msg.isReadflag() ? 1 : 0);
        values.put("comflag", msg.isComMeg() ? 1 : 0);
        values.put("familyid", msg.getFamilyid());
        values.put("content", msg.getContent());
        values.put("ext", msg.getExt());
        values.put("image_id", msg.getImage_id());
        values.put("small_url", msg.getSmall_url());
        values.put("large_url", msg.getLarge_url());
        values.put("width", msg.getWidth());
        values.put("height", msg.getHeight());
        values.put("image_size", msg.getImage_size());
        values.put("emotion_id", msg.getEmotion_id());
        values.put("emotion_tag", msg.getEmotion_tag());
        values.put("emotion_url", msg.getEmotion_url());
        values.put("toid", msg.getToId());
        values.put("chatstyle", msg.getChatStyle());
        values.put("video_id", msg.getVideoId());
        values.put("video_url", msg.getVideoUrl());
        values.put("video_cover_url", msg.getVideoCoverUrl());
        values.put("video_size", msg.getVideoSize());
        values.put("video_length", msg.getVideoLength());
        values.put("unread", msg.isComMeg() ? 1 : 0);
        database.insertWithOnConflict("chat_msg", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveMessage(ChatMsgBean msg) {
        saveChatMessage(msg);
    }

    /**
     * Messages of one chat, oldest first: those sent to it (toid) and those its member sent
     * (userid), in the chat style given.
     */
    public List<ChatMsgBean> getMessages(String chatId, int type, String userId) {
        List<ChatMsgBean> messages = new ArrayList<ChatMsgBean>();
        Cursor cursor = database.rawQuery("select * from chat_msg where loginuserid = ?"
                        + " and chatstyle = ? and (toid = ? or userid = ?) order by servicestamp",
                new String[]{userId, String.valueOf(type), chatId, chatId});
        while (cursor.moveToNext()) {
            messages.add(new ChatMsgBean(cursor));
        }
        cursor.close();
        return messages;
    }

    public void clearMessages(String chatId, int type, String userId) {
        database.delete("chat_msg", "loginuserid = ? and chatstyle = ? and (toid = ? or userid = ?)",
                new String[]{userId, String.valueOf(type), chatId, chatId});
    }

    public void deleteMessage(String id) {
        database.delete("chat_msg", "id = ?", new String[]{id});
    }

    public void deleteByUser(String userId) {
        database.delete("chat_msg", "loginuserid = ?", new String[]{userId});
    }

    public void clearUser(String userId) {
        deleteByUser(userId);
    }

    public void clearAll() {
        database.delete("chat_msg", null, null);
    }
}
