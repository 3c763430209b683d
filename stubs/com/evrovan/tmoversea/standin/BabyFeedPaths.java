package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): a child's activity timeline, by the watch's
 * baby_id. BABY_FEEDS_URL answers a page of PAGE_SIZE items, newest first, in "dynamics" as a JSON
 * text: direction 1 the newest up to "time", direction 2 those older than "time". BABY_DETAIL_URL
 * answers the item "id" and keeps that it was asked for (the parent acted on it); an unknown one
 * answers NO_SUCH_ITEM. Items come from add.
 */
public class BabyFeedPaths {
    public static final int PAGE_SIZE = 10;
    static final int NO_SUCH_ITEM = 404;

    private final Map<String, List<JSONObject>> timelines = new HashMap<String, List<JSONObject>>();
    private final List<Long> detailsAsked = new ArrayList<Long>();

    void register(BackendServer backend) {
        backend.on(ApiUrls.BABY_FEEDS_URL, call -> {
            call.account();
            long time = Long.parseLong(call.param("time"));
            boolean older = "2".equals(call.param("direction"));
            JSONArray page = new JSONArray();
            synchronized (this) {
                for (JSONObject item : timeline(call.param("baby_id"))) {
                    long stamp = item.getLong("stamp");
                    if (page.length() < PAGE_SIZE && (older ? stamp < time : stamp <= time)) {
                        page.put(item);
                    }
                }
            }
            return new JSONObject().put("dynamics", page.toString());
        });
        backend.on(ApiUrls.BABY_DETAIL_URL, call -> {
            call.account();
            long id = Long.parseLong(call.param("id"));
            synchronized (this) {
                for (JSONObject item : timeline(call.param("baby_id"))) {
                    if (item.getLong("id") == id) {
                        detailsAsked.add(id);
                        return item;
                    }
                }
            }
            throw new BackendServer.Failure(NO_SUCH_ITEM, "no such item");
        });
    }

    private synchronized List<JSONObject> timeline(String babyId) {
        List<JSONObject> timeline = timelines.get(babyId);
        if (timeline == null) {
            timeline = new ArrayList<JSONObject>();
            timelines.put(babyId, timeline);
        }
        return timeline;
    }

    /** An item of the child's timeline (id, type, content, stamp, config as JSON text), kept newest first. */
    public synchronized void add(String babyId, JSONObject item) throws JSONException {
        List<JSONObject> timeline = timeline(babyId);
        int at = 0;
        while (at < timeline.size() && timeline.get(at).getLong("stamp") > item.getLong("stamp")) {
            at++;
        }
        timeline.add(at, item);
    }

    /** The ids of the items the app asked the detail of, in order. */
    public synchronized List<Long> detailsAsked() {
        return new ArrayList<Long>(detailsAsked);
    }
}
