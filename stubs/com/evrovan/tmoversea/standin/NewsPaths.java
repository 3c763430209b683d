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
 * NO_SUCH_NEWS.
 */
public class NewsPaths {
    static final int NO_SUCH_NEWS = 404;

    private final List<JSONObject> items = new ArrayList<JSONObject>();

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
