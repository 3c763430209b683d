package com.evrovan.tmoversea.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovan.tmoversea.app.AppContextLike;

/**
 * Base of the DAOs: every DAO shares one open connection to the app database, so writes from
 * different DAOs never wait on each other's connection.
 */
public class BaseDbHelper {

    private static OpenHelper openHelper;

    protected SQLiteDatabase database;

    public BaseDbHelper() {
        this(AppContextLike.getContext());
    }

    BaseDbHelper(Context context) {
        synchronized (BaseDbHelper.class) {
            if (openHelper == null) {
                openHelper = new OpenHelper(context.getApplicationContext());
            }
        }
        database = openHelper.getWritableDatabase();
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        /**
         * Column order of each table is the value order of the bean array or cursor constructor
         * that feeds it: TimelineDao inserts bean.toArray() without column names and ChatMsgBean
         * reads columns by position.
         */
        private static final String[] TABLES = {
                "create table timeline_comment_list (notice_id text, comment_id integer,"
                        + " feed_id integer, notice_type text, content text, family_id text,"
                        + " stamp integer, user_id integer, head_url text, name text,"
                        + " role_name text, isread integer, sender_id integer, reply_id integer,"
                        + " reply_name text, reply_head text, extra text, imgs text,"
                        + " feed_type integer)",
                "create table timeline_feed (feed_id integer primary key, type integer,"
                        + " feed_type integer, \"desc\" text, create_time integer,"
                        + " user_id integer, name text, role_name text, head text,"
                        + " send_succ integer, upload_num integer)",
                "create table timeline_pics_feed (id integer primary key autoincrement,"
                        + " feed_id integer, tiny_icon text, small_icon text, big_icon text,"
                        + " original_icon text, width real, height real, send_succ integer,"
                        + " upload_num integer, pic_path text, video_url text, video_local text,"
                        + " video_length integer, stamp integer)",
                "create table timeline_like_list (like_id integer, feed_id integer,"
                        + " user_id integer, user_head text, send_succ integer,"
                        + " upload_num integer)",
                "create table timeline_comment_table (comment_id integer, feed_id integer,"
                        + " create_time integer, user_id integer, user_name text,"
                        + " user_role_name text, user_head text, reply_id integer,"
                        + " reply_name text, reply_role_name text, reply_head text,"
                        + " comment text, send_succ integer, upload_num integer)",
                "create table timeline_comment_del (comment_id integer, feed_id integer,"
                        + " user_id integer, send_succ integer, upload_num integer)",
                "create table timeline_feed_del (feed_id integer, user_id integer,"
                        + " send_succ integer, upload_num integer)",
                "create table chat_msg (id text primary key, userid text, length integer,"
                        + " chattype integer, insertstamp integer, servicestamp integer,"
                        + " loginuserid text, chatsendflag integer, url text, icon text,"
                        + " name text, date text, time text, chat_type text, content_type text,"
                        + " notice_type text, readflag integer, comflag integer, familyid text,"
                        + " content text, ext text, image_id text, small_url text,"
                        + " large_url text, width integer, height integer, image_size integer,"
                        + " emotion_id text, emotion_tag text, emotion_url text, toid text,"
                        + " chatstyle integer, video_id text, video_url text,"
                        + " video_cover_url text, video_size integer, video_length integer,"
                        + " unread integer)",
                "create table contact_t2 (timo_id text, _id integer, roleName text, phone text,"
                        + " ring integer, idx integer, amrUrl text, insert_time text,"
                        + " synced integer, photo text, shortnumf text, shortnums text,"
                        + " portrait_id text, auto_answer integer, primary key (timo_id, _id))",
                "create table contact (timo_id text, _id integer, roleName text, phone text,"
                        + " idx integer, gender integer, name text, insert_time text,"
                        + " contact_type integer, created_at integer, photo text,"
                        + " role_type integer, portrait_url text, portrait_id text,"
                        + " shortnumf text, shortnums text, auto_answer integer,"
                        + " primary key (timo_id, _id))",
                "create table feedback (id text primary key, userid text, familyid text,"
                        + " content text, icon text, name text, chat_type text, length integer,"
                        + " insertstamp integer, servicestamp integer, sendflag integer,"
                        + " readflag integer, comflag integer, content_type text,"
                        + " large_url text, small_url text, audio_url text,"
                        + " send_to_userid text, alert integer, alert_img_url text,"
                        + " alert_http_url text, tuwen_title text, tuwen_time integer,"
                        + " link_url text, previewed integer)",
                "create table fence (_id integer primary key, longitude real, latitude real,"
                        + " range text, name text, address text, caption text, snapshot text,"
                        + " tag text)",
                "create table apply_bind (applybind_id text primary key, user_id text,"
                        + " family_id text, from_user_id text, from_user_name text,"
                        + " from_user_photo text, role_name text, title text, content text,"
                        + " phone text, notice_type text, stamp integer, agree integer,"
                        + " handled integer)",
                "create table download_task (track_id text primary key, album_id text,"
                        + " status integer, progress real, url text, path text,"
                        + " file_size integer, track text, album text)",
                "create table sms_box (id integer primary key autoincrement, user_id text,"
                        + " baby_id text, phone text, content text, stamp integer)",
                "create table charge_record (id integer primary key autoincrement,"
                        + " user_id text, baby_id text, type integer, query_type integer,"
                        + " content text, stamp integer, overtime integer)",
                "create table recent_call (user_id text, phone text, stamp integer,"
                        + " \"in\" integer)",
                "create table position (user_id text primary key, loginuserid text,"
                        + " username text, usericon text, longitude text, latitude text,"
                        + " fixLongitude text, fixLatitude text, stamp integer, \"update\" text,"
                        + " speed real, bearing real, mode integer, range integer)",
                "create table collection (id text, chatid text, user_id text, type integer,"
                        + " fromId text, fromName text, fromHead text, createdAt integer,"
                        + " favorUrl text, voiceLength integer, localUrlForVoice text,"
                        + " primary key (chatid, id))",
        };

        OpenHelper(Context context) {
            super(context, "tmoversea.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : TABLES) {
                db.execSQL(table);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
