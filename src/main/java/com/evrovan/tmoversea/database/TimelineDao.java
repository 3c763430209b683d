/*
 * Keeps a local SQLite copy of timeline data: comments received by a user, the user's own feeds
 * and their images, likes, comment entries, and records of deleted comments and feeds. One lazily
 * created instance works through the inherited database handle, and every method first checks that
 * the handle is non-null and open; if it is not, the method does nothing or returns null, false or
 * 0. Feeds and images sit in two tables linked by feed_id. insertFeed writes the feed,
 * insertImages stores each image and writes the generated row id back into it, and later image
 * updates find their row by that id. Query methods build beans directly from cursor rows and give
 * callers null instead of an empty list when nothing matches.
 */
package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Comments;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Imgs;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Likes;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.CursorReader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TimelineDao extends BaseDbHelper {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * DAO and database handle.
     */
    private static TimelineDao instance = null;

    private TimelineDao() {
    }

    public static TimelineDao getInstance() {
        if (instance == null) {
            instance = new TimelineDao();
        }
        return instance;
    }

    /*
     * 时间线评论
     */

    public boolean insertComment(FeedCommentItemBean bean) {
        // Stays false when the bean is null, when the handle is closed, or when execSQL throws;
        // the exception is swallowed, so false is the only sign of failure.
        boolean result = false;
        if (bean == null) {
            return result;
        }

        try {
            if (database != null && database.isOpen()) {
                // The positional insert fills all nineteen table columns in their declared order,
                // so bean.toArray() must return exactly nineteen values in that same order.
                database.execSQL("insert into timeline_comment_list"
                                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        bean.toArray());
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 根据noticeID来删除评论
     */
    public void deleteCommentsByNotice(String noticeID) {
        if (database != null && database.isOpen()) {
            // Removes every comment row that carries this notice id, which may be more than one
            // row.
            database.execSQL("delete from timeline_comment_list"
                    + " where notice_id = ?", new String[]{noticeID});
        }
    }

    /**
     * 删除某一个用户的时间线评论
     */
    public void deleteCommentsByUser(String user_id) {
        if (database != null && database.isOpen()) {
            database.execSQL("delete from timeline_comment_list"
                    + " where user_id = ?", new String[]{user_id});
        }
    }

    public void markCommentRead(FeedCommentItemBean bean) {
        if (database != null && database.isOpen()) {
            // Sets isread on every row with the matching notice_id, not on a single comment. The
            // bind values come from toUpdateArray(), so its first element must be the notice id
            // for the one placeholder.
            database.execSQL("update timeline_comment_list"
                    + " set isread=1 where notice_id = ?", bean.toUpdateArray());
        }
    }

    /**
     * 最新评论在前
     */
    public List<FeedCommentItemBean> queryCommentsByUser(String user_id, int start, int count) {
        // Stays null when the handle is closed or no row matches, so callers must check for null
        // rather than for an empty list.
        ArrayList<FeedCommentItemBean> result = null;

        if (database != null && database.isOpen()) {
            // In SQLite, "limit ?,?" means offset then row count. For example, start=20 and
            // count=10 returns the 21st to 30th newest comments, since rows are sorted by stamp
            // descending.
            String sql = "select * from timeline_comment_list"
                    + " where user_id = ? order by stamp desc limit ?,?";

            Cursor cursor = database.rawQuery(sql, new String[]{user_id,
                    String.valueOf(start), String.valueOf(count)});

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<FeedCommentItemBean>();

                while (cursor.moveToNext()) {
                    FeedCommentItemBean bean = new FeedCommentItemBean(cursor);
                    // The bean is not complete until setPicList() runs after it is built from the
                    // cursor row.
                    bean.setPicList();
                    result.add(bean);
                }

                cursor.close();
            }
        }

        return result;
    }

    /*
     * 时间线动态
     */

    /**
     * 插入动态
     */
    public void insertFeed(FeedItemBean bean) {
        if (bean == null) {
            return;
        }
        if (database != null && database.isOpen()) {
            // The table takes eleven positional values, so bean.toArray() must match that count
            // and the column order. Unlike insertComment, exceptions here reach the caller.
            database.execSQL("insert into timeline_feed values (?,?,?,?,?,?,?,?,?,?,?)",
                    bean.toArray());
        }
    }

    /**
     * Iterates the list as given, so a null list fails. Each image gets its new row id written
     * back into img_id, which updateVideoUrl and updateImageSize later use to find the row.
     */
    public void insertImages(long feed_id, List<Imgs> imgLists) {
        if (database != null && database.isOpen()) {
            for (Imgs img : imgLists) {
                img.img_id = insertImage(feed_id, img);
            }
        }
    }

    public int insertImage(long feed_id, Imgs img) {
        // A null image returns -1 without touching the database, which can be told apart from the
        // 0 returned when the handle is closed.
        if (img == null) {
            return -1;
        }
        // Stays 0 when the handle is closed or an exception occurs. SQLiteDatabase.insert itself
        // returns -1 on failure, and the cast to int keeps that -1.
        int imgId = 0;
        ContentValues values = new ContentValues();
        try {
            if (database != null && database.isOpen()) {
                values.put("feed_id", feed_id);
                values.put("tiny_icon", img.photos.tiny);
                values.put("small_icon", img.photos.small);
                values.put("big_icon", img.photos.large);
                values.put("original_icon", img.photos.original);
                values.put("width", img.width);
                values.put("height", img.height);
                values.put("send_succ", img.send_status);
                values.put("upload_num", img.upload_num);
                values.put("pic_path", img.localPath);
                values.put("video_local", img.video_local);
                values.put("video_length", img.video_length);
                values.put("stamp", img.stamp);
                // Passing "id" as the null-column hack lets insert run even if values were empty.
                // The returned long row id is narrowed to int.
                imgId = (int) database.insert("timeline_pics_feed", "id", values);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return imgId;
    }

    /**
     * 删除本地动态
     */
    public void deleteFeed(long feed_id) {
        if (database != null && database.isOpen()) {
            database.execSQL("delete from timeline_feed where feed_id = ?", new String[]{
                    "" + feed_id});
        }
        // Runs after the feed delete, even when the feed delete was skipped; deleteImagesByFeed
        // does its own handle check, so a closed handle still does nothing.
        deleteImagesByFeed(feed_id);
    }

    /**
     * 根据feed_id删除图片
     */
    public void deleteImagesByFeed(long feed_id) {
        if (database != null && database.isOpen()) {
            database.execSQL("delete from timeline_pics_feed where feed_id = ?", new String[]{
                    "" + feed_id});
        }
    }

    /**
     * 更新视频URL
     */
    public void updateVideoUrl(Imgs img) {
        if (database != null && database.isOpen()) {
            // String.valueOf turns a null video_url into the text "null" rather than SQL NULL. The
            // row is found by img_id, so that id must come from insertImage.
            database.execSQL("update timeline_pics_feed set video_url = ? where id= ? ",
                    new String[]{String.valueOf(img.video_url), String.valueOf(img.img_id)});
        }
    }

    /**
     * 更新用户图片URL
     */
    public void updateImage(Imgs img) {
        if (database != null && database.isOpen()) {
            // The eleven placeholders are filled in this order: tiny, small, big, original, width,
            // height, pic_path, send_succ, upload_num, then feed_id and id. img.toUpdateArray()
            // must follow the same order.
            database.execSQL(
                    "update timeline_pics_feed set tiny_icon=?, small_icon=?,big_icon=?,original_icon=?, width=?, height=?, pic_path=?,send_succ=?,upload_num=? where feed_id = ? and id = ? ",
                    img.toUpdateArray());
        }
    }

    /**
     * 更新用户图片的尺寸信息
     */
    public void updateImageSize(Imgs img) {
        if (database != null && database.isOpen()) {
            database.execSQL("update timeline_pics_feed set width=?, height=? where id = ? ",
                    new String[]{String.valueOf(img.width), String.valueOf(img.height),
                            String.valueOf(img.img_id)});
        }
    }
    /***
     * 更新用户feed的状态，是否发送成功
     */
    public void updateFeedSendStatus(long feedId, int status , int uploadNum) {
        if (database != null && database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("upload_num",uploadNum);
            values.put("send_succ",status);
            // Only upload_num and send_succ change. The returned count of updated rows is logged,
            // so a 0 in the log means no feed had this id.
            int c = database.update("timeline_feed", values,"feed_id = ?" ,new String[]{feedId + ""});
            Logger2.verbose(String.valueOf(c));
        }
    }

    /**
     * 查询某个动态的图片
     */
    public ArrayList<Imgs> queryImages(long feed_id) {
        // Null when the handle is closed or the feed has no images.
        ArrayList<Imgs> imgLists = null;
        if (database != null && database.isOpen()) {
            // Selects only the columns mapped below, so id, pic_path, send_succ and upload_num are
            // not read, and those fields keep whatever default Imgs gives them.
            String imgQuery = "select tiny_icon, small_icon, big_icon, original_icon, width, height, stamp, video_url, video_local, video_length from timeline_pics_feed where feed_id = ?";
            Cursor cursor = database.rawQuery(imgQuery, new String[]{String.valueOf(feed_id)});
            if (cursor != null && cursor.getCount() > 0) {
                // CursorReader reads values by column name, so the names here must match the
                // select list above.
                CursorReader reader = new CursorReader(cursor);
                imgLists = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Imgs img = new Imgs();
                    img.photos.tiny = reader.getString("tiny_icon");
                    img.photos.small = reader.getString("small_icon");
                    img.photos.large = reader.getString("big_icon");
                    img.photos.original = reader.getString("original_icon");
                    img.width = reader.getDouble("width");
                    img.height = reader.getDouble("height");
                    img.stamp = reader.getLong("stamp");
                    img.video_url = reader.getString("video_url");
                    img.video_local = reader.getString("video_local");
                    img.video_length = reader.getLong("video_length");
                    imgLists.add(img);
                }
                cursor.close();

            }
        }
        return imgLists;
    }

    public LinkedList<FeedItemBean> queryFeeds(String userId) {
        LinkedList<FeedItemBean> feeds = null;
        if (database != null && database.isOpen()) {
            // The inner join returns only feeds that have at least one image row. Grouping by
            // feed_id folds each feed's images into comma-joined strings. For example, a feed with
            // images 5 and 6 gets pic_id "5,6", with tiny_icon and the other columns joined the
            // same way.
            String feedStr = "select a.*, group_concat(b.id) pic_id, "
                    + "group_concat(b.tiny_icon) tiny_icon, "
                    + "group_concat(b.small_icon) small_icon,"
                    + "group_concat(b.big_icon) big_icon, "
                    + "group_concat(b.original_icon) original_icon, "
                    + "group_concat(b.width) width, "
                    + "group_concat(b.height) height, "
                    + "group_concat(b.pic_path) pic_path, "
                    + "group_concat(b.send_succ) img_send_succ, "
                    + "group_concat(b.upload_num) img_upload_num, "
                    + "group_concat(b.stamp) stamp, "
                    + "group_concat(b.video_url) video_url, "
                    + "group_concat(b.video_local) video_local, "
                    + "group_concat(b.video_length) video_length "
                    + "from timeline_feed as a join timeline_pics_feed as b on a.feed_id=b.feed_id "
                    + "and a.user_id=? group by a.feed_id order by create_time desc";
            Cursor cursor = database.rawQuery(feedStr, new String[]{userId + ""});
            if (cursor != null && cursor.getCount() > 0) {
                feeds = new LinkedList<>();
                while (cursor.moveToNext()) {
                    FeedItemBean bean = new FeedItemBean(cursor);
                    // Marks the bean as coming from local storage rather than from any other
                    // source.
                    bean.isLocal = true;
                    feeds.add(bean);
                }
                cursor.close();
            }
        }

        return feeds;
    }

    /*
     * 时间线喜欢
     */

    /**
     * 插入喜欢
     */
    public void insertLike(Likes like) {
        if (like == null) {
            return;
        }

        if (database != null && database.isOpen()) {
            // Six positional values in table column order; like.toArray() must supply exactly six.
            database.execSQL("insert into timeline_like_list"
                    + " values (?,?,?,?,?,?)", like.toArray());
        }
    }

    /**
     * 删除喜欢
     */
    public void deleteLike(long like_id) {
        if (database != null && database.isOpen()) {
            database.execSQL("delete from timeline_like_list"
                    + " where like_id = ?", new String[]{"" + like_id});
        }
    }

    /**
     * 查询本地喜欢列表
     */
    public List<Likes> queryLikes(String user_id) {
        // Null when the handle is closed or the user has no stored likes.
        LinkedList<Likes> result = null;
        if (database != null && database.isOpen()) {
            String query = "select * from timeline_like_list where user_id = ? ";
            Cursor cursor = database.rawQuery(query, new String[]{"" + user_id});
            if (cursor != null && cursor.getCount() > 0) {
                result = new LinkedList<>();
                while (cursor.moveToNext()) {
                    Likes bean = new Likes(cursor);
                    bean.isLocal = true;
                    result.add(bean);
                }
                cursor.close();
            }
        }
        return result;
    }

    /*
     * 时间线个人信息评论
     */

    /**
     * 插入评论记录
     */
    public void insertCommentEntry(Comments comment) {
        if (comment == null) {
            return;
        }
        if (database != null && database.isOpen()) {
            // Fourteen positional values; comment.toArray() must match that count and the column
            // order of timeline_comment_table.
            database.execSQL("insert into timeline_comment_table values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    comment.toArray());
        }
    }

    /**
     * 删除评论记录
     */
    public void deleteCommentEntry(long comment_id) {
        if (database != null && database.isOpen()) {
            database.execSQL("delete from timeline_comment_table where comment_id = ?",
                    new String[]{"" + comment_id});
        }
    }

    /**
     * 查询评论记录
     */
    public LinkedList<Comments> queryCommentEntries(String user_id) {
        LinkedList<Comments> result = null;
        if (database != null && database.isOpen()) {
            String query = "select * from timeline_comment_table where user_id = ?";
            Cursor cursor = database.rawQuery(query, new String[]{"" + user_id});
            if (cursor != null && cursor.getCount() > 0) {
                result = new LinkedList<>();
                while (cursor.moveToNext()) {
                    Comments bean = new Comments(cursor);
                    // Beans loaded here are flagged as local; queryDeletedComments builds the same
                    // type but does not set this flag.
                    bean.isLocal = true;
                    result.add(bean);
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 插入删除的评论
     */
    public void insertDeletedComment(long comment_id, long feed_id, long user_id) {
        // A zero in any of the three ids skips the insert entirely, so no half-filled record is
        // written.
        if (comment_id == 0 || feed_id == 0 || user_id == 0) {
            return;
        }

        if (database != null && database.isOpen()) {
            // The last two columns are always written as the fixed values 2 and 0, whatever the
            // caller passes.
            database.execSQL("insert into timeline_comment_del values (?,?,?,?,?)", new String[]{
                    "" + comment_id, "" + feed_id, "" + user_id, "2", "0"});
        }
    }

    /**
     * 删除评论
     */
    public void deleteDeletedComment(long comment_id) {
        if (database != null && database.isOpen()) {
            database.execSQL("delete from timeline_comment_del where comment_id = ?",
                    new String[]{"" + comment_id});
        }
    }

    /**
     * 查询评论记录
     */
    public LinkedList<Comments> queryDeletedComments(String user_id) {
        // Rows from the deletion table are read into Comments beans, so Comments(cursor) must
        // handle this table's five-column layout.
        LinkedList<Comments> result = null;

        if (database != null && database.isOpen()) {
            String query = "select * from timeline_comment_del where user_id = ?";
            Cursor cursor = database.rawQuery(query, new String[]{"" + user_id});
            if (cursor != null && cursor.getCount() > 0) {
                result = new LinkedList<>();
                while (cursor.moveToNext()) {
                    result.add(new Comments(cursor));
                }
                cursor.close();
            }
        }
        return result;
    }

    /*
     * 时间线删除的动态
     */

    /**
     * 插入删除动态
     */
    public void insertDeletedFeed(long feed_id, long user_id) {
        // A zero feed or user id skips the insert, as with insertDeletedComment.
        if (feed_id == 0 || user_id == 0) {
            return;
        }

        if (database != null && database.isOpen()) {
            // Four values per row: feed id, user id, and the same fixed 2 and 0 used for deleted
            // comments.
            database.execSQL("insert into timeline_feed_del values (?,?,?,?)", new String[]{
                    "" + feed_id, "" + user_id, "2", "0"});
        }
    }

    /**
     * 删除删除记录
     */
    public void deleteDeletedFeed(long feed_id) {
        if (database != null && database.isOpen()) {
            database.execSQL("delete from timeline_feed_del where feed_id = ?", new String[]{
                    "" + feed_id});
        }
    }

    /**
     * 查询删除记录
     */
    public LinkedList<FeedItemBean> queryDeletedFeeds(String user_id) {
        LinkedList<FeedItemBean> result = null;
        if (database != null && database.isOpen()) {
            String query = "select * from timeline_feed_del where user_id = ?";
            Cursor cursor = database.rawQuery(query, new String[]{"" + user_id});
            if (cursor != null && cursor.getCount() > 0) {
                result = new LinkedList<>();
                while (cursor.moveToNext()) {
                    // FeedItemBean(cursor) is given the four-column deletion row here, unlike
                    // queryFeeds, which gives it the joined feed and image columns. The bean is
                    // not marked local.
                    result.add(new FeedItemBean(cursor));
                }
                cursor.close();
            }
        }
        return result;
    }

}
