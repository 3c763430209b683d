package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the news feed. Items are published with add();
 * the list answers the items of a tag ("" for all), newest first; the content of an item answers
 * its url_info, images and the other items of its tag as similar news. An unknown gid is
 * NO_SUCH_NEWS. Audio news columns are added with addColumn and their tracks with addTrack; a watch
 * subscribes to a column through the column state path, and the column list answers that watch's
 * subscriptions; tracks come in pages, counted from 0.
 */
public class NewsPaths {
    static final int NO_SUCH_NEWS = 404;

    private final List<JSONObject> items = new ArrayList<JSONObject>();
    private final List<JSONObject> columns = new ArrayList<JSONObject>();
    private final List<JSONObject> tracks = new ArrayList<JSONObject>();
    /** "watch id:column id" of each subscription. */
    public final java.util.Set<String> subscriptions = new java.util.HashSet<String>();

    public synchronized long addColumn(String title, String intro) throws JSONException {
        long id = 1 + columns.size();
        columns.add(new JSONObject().put("id", id).put("title", title).put("intro", intro).put("sub_count", 0));
        return id;
    }

    /** An audio track (tags 1) of a column. */
    public synchronized void addTrack(long columnId, String title, String audioUrl, int duration) throws JSONException {
        tracks.add(new JSONObject().put("albumId", columnId).put("id", 100 + tracks.size()).put("title", title)
                .put("pat", System.currentTimeMillis() / 1000).put("tags", 1).put("play_url_64", audioUrl)
                .put("duration", duration));
    }

    /** Publishes one item: type "" (text), "video" or "tuji"; images their urls; returns its gid. */
    public synchronized long add(String tag, String type, String title, String content, String url, String... images)
            throws JSONException {
        long gid = 1000 + items.size();
        JSONArray imageList = new JSONArray();
        for (String image : images) {
            imageList.put(new JSONObject().put("url", image).put("content", title));
        }
        items.add(0, new JSONObject().put("gid", gid).put("tag", tag).put("type", type).put("title", title)
                .put("content", content).put("url", url).put("surl", url).put("source", "stand-in")
                .put("style", images.length == 3 ? "three" : "").put("publish_time", System.currentTimeMillis() / 1000)
                .put("video_url", url).put("images", imageList));
        return gid;
    }

    void register(BackendServer backend) {
        backend.on(ApiUrls.NEWS_LIST_URL, call -> {
            String tag = call.param("tag");
            synchronized (this) {
                JSONArray page = new JSONArray();
                for (JSONObject item : items) {
                    if (tag.isEmpty() || tag.equals(item.getString("tag"))) {
                        page.put(item);
                    }
                }
                return page;
            }
        });
        backend.on(ApiUrls.NEWS_COLUMNS_URL, call -> {
            call.account();
            String watchId = call.param("user_id");
            synchronized (this) {
                JSONArray albums = new JSONArray();
                for (JSONObject column : columns) {
                    albums.put(new JSONObject(column.toString()).put("is_subscribed",
                            subscriptions.contains(watchId + ":" + column.getLong("id")) ? 1 : 0));
                }
                return new JSONObject().put("albums", albums);
            }
        });
        backend.on(ApiUrls.COLUMN_TRACKS_URL, call -> {
            long columnId = Long.parseLong(call.param("cat_id"));
            int page = Integer.parseInt(call.param("page"));
            int perPage = Integer.parseInt(call.param("per_page"));
            synchronized (this) {
                List<JSONObject> ofColumn = new ArrayList<JSONObject>();
                for (JSONObject track : tracks) {
                    if (track.getLong("albumId") == columnId) {
                        ofColumn.add(track);
                    }
                }
                JSONArray pageTracks = new JSONArray();
                // the app counts pages from 0
                for (int i = page * perPage; i < Math.min(ofColumn.size(), (page + 1) * perPage); i++) {
                    pageTracks.put(ofColumn.get(i));
                }
                return new JSONObject().put("total", ofColumn.size()).put("tracks", pageTracks);
            }
        });
        backend.on(ApiUrls.COLUMN_STATE_URL, call -> {
            call.account();
            String key = call.param("user_id") + ":" + call.param("type");
            synchronized (this) {
                if ("1".equals(call.param("state"))) {
                    subscriptions.add(key);
                } else {
                    subscriptions.remove(key);
                }
            }
            return null;
        });
        backend.on(ApiUrls.NEWS_CONTENT_URL, call -> {
            long gid = Long.parseLong(call.param("gid"));
            synchronized (this) {
                for (JSONObject item : items) {
                    if (item.getLong("gid") == gid) {
                        JSONArray similar = new JSONArray();
                        for (JSONObject other : items) {
                            if (other != item && other.getString("tag").equals(item.getString("tag"))) {
                                similar.put(new JSONObject().put("gid", other.getLong("gid"))
                                        .put("type", other.getString("type")).put("title", other.getString("title")));
                            }
                        }
                        return new JSONObject().put("url_info", item).put("images", item.getJSONArray("images"))
                                .put("similar", similar);
                    }
                }
            }
            throw new BackendServer.Failure(NO_SUCH_NEWS, "no such news");
        });
    }
}
