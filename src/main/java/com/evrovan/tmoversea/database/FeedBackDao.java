package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.utils.CursorReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback conversation of each user (userid), sent and received items alike.
 */
public class FeedBackDao extends BaseDbHelper {

    private static FeedBackDao instance = null;

    private FeedBackDao(Context context) {
        super(context);
    }

    public static synchronized FeedBackDao getInstance(Context context) {
        if (instance == null) {
            instance = new FeedBackDao(context);
        }
        return instance;
    }

    /**
     * Adds the item or replaces the stored one with the same id.
     */
    public void insert(FeedBackBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("userid", bean.getUserid());
        values.put("familyid", bean.getFamilyid());
        values.put("content", bean.getContent());
        values.put("icon", bean.getIcon());
        values.put("name", bean.getName());
        values.put("chat_type", bean.getChat_type());
        values.put("length", bean.getLength());
        values.put("insertstamp", bean.getInsertstamp());
        values.put("servicestamp", bean.getServicestamp());
        values.put("sendflag", bean.getSendflag());
        values.put("readflag", bean.getReadflag());
        values.put("comflag", bean.getIsComMeg() ? 1 : 0);
        values.put("content_type", bean.getContent_type());
        values.put("large_url", bean.getLarge_url());
        values.put("small_url", bean.getSmall_url());
        values.put("audio_url", bean.getAudio_url());
        values.put("send_to_userid", bean.getSend_to_userid());
        values.put("alert", bean.getAlert());
        if (bean.getAlert_content() != null) {
            values.put("alert_img_url", bean.getAlert_content().img_url);
            values.put("alert_http_url", bean.getAlert_content().http_url);
        }
        values.put("tuwen_title", bean.getTuwen_title());
        values.put("tuwen_time", bean.getTuwen_time());
        values.put("link_url", bean.getLink_url());
        values.put("previewed", bean.getPreviewed());
        database.insertWithOnConflict("feedback", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 用户的反馈记录，按时间先后
     */
    public List<FeedBackBean> getFeedBacks(String userId) {
        List<FeedBackBean> result = new ArrayList<FeedBackBean>();
        Cursor cursor = database.query("feedback", null, "userid = ?", new String[]{userId},
                null, null, "servicestamp");
        CursorReader reader = new CursorReader(cursor);
        while (cursor.moveToNext()) {
            FeedBackBean bean = new FeedBackBean();
            bean.setId(reader.getString("id"));
            bean.setUserid(reader.getString("userid"));
            bean.setFamilyid(reader.getString("familyid"));
            bean.setContent(reader.getString("content"));
            bean.setIcon(reader.getString("icon"));
            bean.setName(reader.getString("name"));
            bean.setChat_type(reader.getString("chat_type"));
            bean.setLength(reader.getInt("length"));
            bean.setInsertstamp(reader.getLong("insertstamp"));
            bean.setServicestamp(reader.getLong("servicestamp"));
            bean.setSendflag(reader.getInt("sendflag"));
            bean.setReadflag(reader.getInt("readflag"));
            bean.setComMeg(reader.getInt("comflag") == 1);
            bean.setContent_type(reader.getString("content_type"));
            bean.setLarge_url(reader.getString("large_url"));
            bean.setSmall_url(reader.getString("small_url"));
            bean.setAudio_url(reader.getString("audio_url"));
            bean.setSend_to_userid(reader.getString("send_to_userid"));
            bean.setAlert(reader.getInt("alert"));
            bean.getAlert_content().img_url = reader.getString("alert_img_url");
            bean.getAlert_content().http_url = reader.getString("alert_http_url");
            bean.setTuwen_title(reader.getString("tuwen_title"));
            bean.setTuwen_time(reader.getLong("tuwen_time"));
            bean.setLink_url(reader.getString("link_url"));
            bean.setPreviewed(reader.getInt("previewed"));
            result.add(bean);
        }
        cursor.close();
        return result;
    }

    public void updateImageUrl(String id, String smallUrl, String largeUrl) {
        ContentValues values = new ContentValues();
        values.put("small_url", smallUrl);
        values.put("large_url", largeUrl);
        database.update("feedback", values, "id = ?", new String[]{id});
    }

    /**
     * Writes the send flag; the url (audio_url) and the server stamp only when given (not null,
     * not 0), so marking a failure keeps what was stored.
     */
    public void updateSendStatus(String id, String url, int sendFlag, long stamp) {
        ContentValues values = new ContentValues();
        values.put("sendflag", sendFlag);
        if (url != null) {
            values.put("audio_url", url);
        }
        if (stamp != 0) {
            values.put("servicestamp", stamp);
        }
        database.update("feedback", values, "id = ?", new String[]{id});
    }

    public void updateSendFlag(String id, String url, int sendFlag, long stamp) {
        updateSendStatus(id, url, sendFlag, stamp);
    }

    public void markRead(String userId) {
        ContentValues values = new ContentValues();
        values.put("readflag", 1);
        database.update("feedback", values, "userid = ?", new String[]{userId});
    }

    public void deleteByUser(String userId) {
        database.delete("feedback", "userid = ?", new String[]{userId});
    }
}
