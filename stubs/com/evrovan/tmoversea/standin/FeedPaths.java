package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the family photo feed. Posts, their likes and
 * comments, reports and the feed cover are kept in memory as the app posts them. The list pages
 * by time: direction 1 (a refresh from "time") and 2 (the page older than the last post shown)
 * give the posts created before "time", any other direction those after it, newest first,
 * PAGE_SIZE at most; its photo_count is the days the server keeps photos (keepDays, 0 for ever).
 */
public class FeedPaths {
    static final int PAGE_SIZE = 10;
    /** The post a comment is added to is gone. */
    static final int FEED_MISSING = 300001;
    /** The comment to delete is gone. */
    static final int COMMENT_MISSING = 200001;

    private final List<JSONObject> feeds = new ArrayList<JSONObject>();
    /** The reports received, each {"feed_id", "publisher" or "type", "user_id"}. */
    public final List<JSONObject> reports = new ArrayList<JSONObject>();
    private JSONArray banner = new JSONArray();
    /** The days posted photos are kept; 0 keeps them for ever. */
    public volatile int keepDays;
    private long lastId = 1000;

    void register(final BackendServer backend) {
        backend.on(ApiUrls.FEED_LIST_URL, call -> {
            call.account();
            long time = Long.parseLong(call.param("time"));
            boolean older = "1".equals(call.param("direction")) || "2".equals(call.param("direction"));
            synchronized (this) {
                JSONArray page = new JSONArray();
                int count = 0;
                for (JSONObject feed : feeds) {
                    long created = feed.getLong("create_time");
                    if ((older ? created < time : created > time) && count < PAGE_SIZE) {
                        page.put(feed);
                        count++;
                    }
                }
                return new JSONObject().put("feeds", page.toString()).put("banner", banner.toString())
                        .put("photo_count", keepDays);
            }
        });

        backend.on(ApiUrls.PUBLISH_FEED_URL, call -> {
            Accounts.Account account = call.account();
            JSONObject feed = addFeed(account, Integer.parseInt(call.param("type")),
                    Integer.parseInt(call.param("feed_type")), call.param("desc"), call.param("content"));
            return new JSONObject().put("feed_id", feed.getLong("id")).put("create_time", feed.getLong("create_time"));
        });

        backend.on(ApiUrls.LIKE_FEED_URL, call -> {
            call.account();
            long userId = Long.parseLong(call.param("user_id"));
            synchronized (this) {
                JSONObject feed = feed(Long.parseLong(call.param("feed_id")));
                if (feed == null) {
                    throw new BackendServer.Failure(FEED_MISSING, "feed not found");
                }
                JSONArray likes = feed.getJSONArray("likes");
                JSONArray kept = new JSONArray();
                for (int i = 0; i < likes.length(); i++) {
                    if (likes.getJSONObject(i).getLong("user_id") != userId) {
                        kept.put(likes.getJSONObject(i));
                    }
                }
                boolean liked = kept.length() == likes.length();
                if (liked) {
                    kept.put(new JSONObject().put("like_id", ++lastId).put("feed_id", feed.getLong("id"))
                            .put("user_id", userId).put("head", ""));
                }
                feed.put("likes", kept).put("like_count", kept.length());
                return new JSONObject(feed.toString()).put("liked", liked);
            }
        });

        backend.on(ApiUrls.ADD_COMMENT_URL, call -> {
            Accounts.Account account = call.account();
            synchronized (this) {
                JSONObject feed = feed(Long.parseLong(call.param("feed_id")));
                if (feed == null) {
                    throw new BackendServer.Failure(FEED_MISSING, "feed not found");
                }
                JSONObject comment = new JSONObject().put("id", ++lastId).put("feedId", feed.getLong("id"))
                        .put("create_time", System.currentTimeMillis()).put("comment", call.param("comment"))
                        .put("user", user(account));
                String replyTo = call.param("reply_to");
                if (replyTo.length() > 0) {
                    comment.put("reply_to", new JSONObject().put("user_id", Long.parseLong(replyTo)));
                }
                JSONArray comments = feed.getJSONArray("comments").put(comment);
                feed.put("comment_count", comments.length());
                return new JSONObject().put("comments", comments.toString());
            }
        });

        backend.on(ApiUrls.DELETE_COMMENT_URL, call -> {
            call.account();
            long commentId = Long.parseLong(call.param("comment_id"));
            synchronized (this) {
                JSONObject feed = feed(Long.parseLong(call.param("feed_id")));
                JSONArray comments = feed == null ? new JSONArray() : feed.getJSONArray("comments");
                for (int i = 0; i < comments.length(); i++) {
                    if (comments.getJSONObject(i).getLong("id") == commentId) {
                        comments.remove(i);
                        feed.put("comment_count", comments.length());
                        return null;
                    }
                }
                throw new BackendServer.Failure(COMMENT_MISSING, "comment not found");
            }
        });

        // The app deletes a post by posting its id to the detail path; asked with a user_id, the
        // path answers the post (the detail screen).
        backend.on(ApiUrls.FEED_DETAIL_URL, call -> {
            Accounts.Account account = call.account();
            long feedId = Long.parseLong(call.param("feed_id"));
            synchronized (this) {
                if (call.params.containsKey("user_id")) {
                    JSONObject feed = feed(feedId);
                    if (feed == null) {
                        throw new BackendServer.Failure(FEED_MISSING, "feed not found");
                    }
                    boolean liked = false;
                    JSONArray likes = feed.getJSONArray("likes");
                    for (int i = 0; i < likes.length(); i++) {
                        liked |= likes.getJSONObject(i).getLong("user_id") == Long.parseLong(account.userId);
                    }
                    return new JSONObject(feed.toString()).put("liked", liked);
                }
                for (Iterator<JSONObject> iterator = feeds.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getLong("id") == feedId) {
                        iterator.remove();
                        return null;
                    }
                }
                throw new BackendServer.Failure(FEED_MISSING, "feed not found");
            }
        });

        backend.on(ApiUrls.REPORT_FEED_URL, call -> report(call, new JSONObject()
                .put("feed_id", Long.parseLong(call.param("feed_id"))).put("publisher", call.param("publisher"))));

        backend.on(ApiUrls.REPORT_FEED_BY_TYPE_URL, call -> report(call, new JSONObject()
                .put("feed_id", Long.parseLong(call.param("id"))).put("type", call.param("type"))));

        backend.on(ApiUrls.UPLOAD_FAMILY_IMAGE_URL, call -> {
            call.account();
            call.param("family_id");
            JSONArray img = new JSONArray(call.param("img"));
            synchronized (this) {
                banner = img;
            }
            return img.getJSONObject(0);
        });
    }

    private synchronized Object report(BackendServer.Call call, JSONObject report) throws BackendServer.Failure, JSONException {
        report.put("user_id", call.account().userId);
        reports.add(report);
        return null;
    }

    private static JSONObject user(Accounts.Account account) throws JSONException {
        JSONObject profile = account.info.getJSONObject("profile");
        return new JSONObject().put("user_id", Long.parseLong(account.userId)).put("name", profile.getString("name"))
                .put("role_name", "").put("head", profile.getString("photo"));
    }

    /** The post with this id as the server keeps it, null when there is none. */
    public synchronized JSONObject feed(long id) throws JSONException {
        for (JSONObject feed : feeds) {
            if (feed.getLong("id") == id) {
                return feed;
            }
        }
        return null;
    }

    private long newestTime() throws JSONException {
        return feeds.isEmpty() ? 0 : feeds.get(0).getLong("create_time");
    }

    /** A post of the given user's, as one published from the app ("imgs" a JSON array string). */
    public synchronized JSONObject addFeed(Accounts.Account account, int type, int feedType, String desc, String imgs) throws JSONException {
        JSONObject feed = new JSONObject().put("id", ++lastId).put("type", type).put("feed_type", feedType)
                .put("desc", desc).put("create_time", Math.max(System.currentTimeMillis(), newestTime() + 1))
                .put("user", user(account)).put("imgs", imgs)
                .put("likes", new JSONArray()).put("like_count", 0)
                .put("comments", new JSONArray()).put("comment_count", 0)
                .put("share_url", "").put("share_content", "");
        feeds.add(0, feed);
        return feed;
    }
}
