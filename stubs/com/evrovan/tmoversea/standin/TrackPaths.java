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
 * Part of the backend stand-in (BackendServer): the story albums and tracks it offers (one track by
 * id, the paged track list, an album's tracks by page and order, the albums by tag), the stories
 * shared to watches (only to the watches of the sharer's families, or NO_DEVICES), each watch's
 * stories switch and its bedtime schedules. Tests and the start example add albums with
 * addAlbum() and tracks with add() or addToAlbum().
 */
public class TrackPaths {
    private final List<JSONObject> tracks = new ArrayList<JSONObject>();
    private final List<JSONObject> albums = new ArrayList<JSONObject>();
    private final Map<String, Integer> storyOpen = new HashMap<String, Integer>();
    private final Map<String, JSONObject> schedules = new HashMap<String, JSONObject>();
    private final List<JSONObject> shares = new ArrayList<JSONObject>();

    /** Offers a track; its id is its place in the catalogue, from 1. */
    public synchronized JSONObject add(String title, int duration) throws JSONException {
        JSONObject track = new JSONObject().put("id", tracks.size() + 1).put("title", title).put("duration", duration);
        tracks.add(track);
        return track;
    }

    /** Offers an album with its tags; its id is its place among the albums, from 1. */
    public synchronized JSONObject addAlbum(String title, String... tags) throws JSONException {
        JSONObject album = new JSONObject().put("id", albums.size() + 1).put("title", title)
                .put("intro", title).put("tags", new JSONArray(tags)).put("tracks", new JSONArray());
        albums.add(album);
        return album;
    }

    /** Offers a track of an album, playable at url (the 32 and 64 kbit/s files alike). */
    public synchronized JSONObject addToAlbum(JSONObject album, String title, int duration, String url)
            throws JSONException {
        JSONObject track = add(title, duration).put("play_url_32", url).put("play_url_64", url)
                .put("play_size_32", 1000L * duration)
                .put("album", new JSONObject().put("id", album.getInt("id")).put("title", album.getString("title")));
        album.getJSONArray("tracks").put(track.getInt("id"));
        return track;
    }

    /** The stories switch last set for a watch: 1 on, 0 off, -1 never set. */
    public synchronized int storyOpen(String watchId) {
        Integer open = storyOpen.get(watchId);
        return open == null ? -1 : open;
    }

    /** The stories shared to watches, in order: user_id, id, title, url, size as the app sent them. */
    public synchronized List<JSONObject> shares() {
        return new ArrayList<JSONObject>(shares);
    }

    /** The schedule of a type last stored for a watch, null when none was. */
    public synchronized JSONObject schedule(String watchId, int type) {
        return schedules.get(watchId + "/" + type);
    }

    static final int NO_DEVICES = 5000;

    /** The user ids of the watches in the account's families. */
    private static List<String> watchesOf(Accounts.Account account) throws JSONException {
        List<String> watches = new ArrayList<String>();
        JSONArray families = account.info.getJSONArray("families");
        for (int i = 0; i < families.length(); i++) {
            JSONArray members = families.getJSONObject(i).getJSONArray("members");
            for (int j = 0; j < members.length(); j++) {
                if (members.getJSONObject(j).optInt("role_type") == 1) {
                    watches.add(members.getJSONObject(j).getString("user_id"));
                }
            }
        }
        return watches;
    }

    static final int UNKNOWN_TRACK = 404;
    static final int UNKNOWN_ALBUM = 404;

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
        backend.on(ApiUrls.TRACK_LIST_URL, call -> {
            int albumId = Integer.parseInt(call.param("id"));
            int page = Integer.parseInt(call.param("page"));
            int perPage = Integer.parseInt(call.param("per_page"));
            boolean ascending = "asc".equals(call.params.get("order"));
            synchronized (this) {
                if (albumId < 1 || albumId > albums.size()) {
                    throw new BackendServer.Failure(UNKNOWN_ALBUM, "no such album");
                }
                JSONArray ids = albums.get(albumId - 1).getJSONArray("tracks");
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * perPage; i >= 0 && i < ids.length() && i < page * perPage; i++) {
                    int id = ids.getInt(ascending ? i : ids.length() - 1 - i);
                    list.put(tracks.get(id - 1));
                }
                return new JSONObject().put("tracks", list).put("total", ids.length())
                        .put("cursor", page * perPage);
            }
        });
        backend.on(ApiUrls.SEARCH_TAGS_URL, call -> {
            String tag = call.params.get("tags");
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (JSONObject album : albums) {
                    JSONArray tags = album.getJSONArray("tags");
                    boolean match = tag == null || tag.length() == 0 || "null".equals(tag);
                    for (int i = 0; i < tags.length() && !match; i++) {
                        match = tag.equals(tags.getString(i));
                    }
                    if (match) {
                        list.put(new JSONObject(album.toString()).put("cover_url_middle", ""));
                    }
                }
            }
            return new JSONObject().put("albums", list);
        });
        backend.on(ApiUrls.SHARE_TRACK_URL, call -> {
            if (!watchesOf(call.account()).containsAll(java.util.Arrays.asList(call.param("user_id").split(",")))) {
                throw new BackendServer.Failure(NO_DEVICES, "no devices");
            }
            JSONObject share = new JSONObject().put("user_id", call.param("user_id")).put("id", call.param("id"))
                    .put("title", call.param("title")).put("url", call.param("url")).put("size", call.param("size"));
            synchronized (this) {
                shares.add(share);
            }
            return null;
        });
        backend.on(ApiUrls.SET_TRACK_OPEN_URL, call -> {
            call.account();
            int open = Integer.parseInt(call.param("open"));
            synchronized (this) {
                storyOpen.put(call.param("user_id"), open);
            }
            return new JSONObject().put("open", open);
        });
        backend.on(ApiUrls.SCHEDULE_SET_URL, call -> {
            call.account();
            JSONObject schedule = new JSONObject()
                    .put("user_id", Integer.parseInt(call.param("user_id")))
                    .put("type", Integer.parseInt(call.param("type")))
                    .put("state", Integer.parseInt(call.param("state")))
                    .put("workday_time", Integer.parseInt(call.param("workday_time")))
                    .put("weekend_time", Integer.parseInt(call.param("weekend_time")));
            synchronized (this) {
                schedules.put(call.param("user_id") + "/" + call.param("type"), schedule);
            }
            return schedule;
        });
        backend.on(ApiUrls.SCHEDULE_LIST_URL, call -> {
            call.account();
            JSONArray types = new JSONArray(call.param("types"));
            JSONArray items = new JSONArray();
            synchronized (this) {
                for (String watchId : call.param("user_ids").split(",")) {
                    JSONArray watchItems = new JSONArray();
                    for (int i = 0; i < types.length(); i++) {
                        JSONObject schedule = schedules.get(watchId + "/" + types.getInt(i));
                        // A watch with no stored schedule has the default: 21:00 on workdays,
                        // 21:30 at weekends, off.
                        watchItems.put(schedule != null ? schedule : new JSONObject()
                                .put("user_id", Integer.parseInt(watchId)).put("type", types.getInt(i))
                                .put("state", 0).put("workday_time", 1260).put("weekend_time", 1290));
                    }
                    items.put(watchItems);
                }
            }
            return new JSONObject().put("items", items);
        });
    }
}
