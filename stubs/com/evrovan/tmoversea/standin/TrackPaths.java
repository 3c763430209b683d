package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the story tracks it offers, one track by id and
 * the paged track list. Tests and the start example add tracks with add().
 */
public class TrackPaths {
    private final List<JSONObject> tracks = new ArrayList<JSONObject>();

    /** Offers a track; its id is its place in the catalogue, from 1. */
    public synchronized JSONObject add(String title, int duration) throws JSONException {
        JSONObject track = new JSONObject().put("id", tracks.size() + 1).put("title", title).put("duration", duration);
        tracks.add(track);
        return track;
    }

    static final int UNKNOWN_TRACK = 404;

    void register(BackendServer backend) {
        backend.on(ApiUrls.TRACK_URL, call -> {
            int id = Integer.parseInt(call.param("id"));
            synchronized (this) {
                if (id < 1 || id > tracks.size()) {
                    throw new BackendServer.Failure(UNKNOWN_TRACK, "no such track");
                }
                return tracks.get(id - 1);
            }
        });
        backend.on(ApiUrls.TRACK_PAGE_URL, call -> {
            int page = Integer.parseInt(call.param("page"));
            int perPage = Integer.parseInt(call.param("per_page"));
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (int i = (page - 1) * perPage; i >= 0 && i < tracks.size() && i < page * perPage; i++) {
                    list.put(tracks.get(i));
                }
                return new JSONObject().put("tracks", list).put("total", tracks.size());
            }
        });
    }
}
