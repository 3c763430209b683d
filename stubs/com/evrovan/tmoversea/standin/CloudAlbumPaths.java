package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the cloud album paths. For each watch (by its
 * child's user_id) it keeps the photos and videos the watch uploaded (addMedia: the watch uploads
 * them elsewhere), newest first, the storage they take of the watch's total, the cloud backup
 * switch and the upload mode (1 automatic, 2 manual). CLOUD_ALBUM_LIST answers a page of PAGE
 * medias older than the stamp posted (0: the newest), with has_more; CLOUD_ALBUM_UPLOAD moves the
 * medias posted (ids) out of the album into the child's life record (uploaded) and answers the
 * storage used then; CLOUD_ALBUM_UPLOAD_MODE keeps the mode posted.
 */
public class CloudAlbumPaths {
    static final int PAGE = 20;
    static final long DEFAULT_TOTAL_KB = 1024 * 1024;

    /** What is kept for one watch. */
    static class Album {
        final List<JSONObject> medias = new ArrayList<JSONObject>();
        final List<JSONObject> uploaded = new ArrayList<JSONObject>();
        long totalKb = DEFAULT_TOTAL_KB;
        int cloudSwitch = 1;
        int uploadMode = 2;

        long usedKb() {
            long used = 0;
            for (JSONObject media : medias) {
                used += media.optLong("size");
            }
            return used;
        }
    }

    private final Map<String, Album> albums = new HashMap<String, Album>();
    private int lastId;

    void register(final BackendServer backend) {
        backend.on(ApiUrls.CLOUD_ALBUM_LIST, call -> {
            call.account();
            long stamp = Long.parseLong(call.param("stamp"));
            synchronized (this) {
                return page(album(call.param("user_id")), stamp);
            }
        });

        backend.on(ApiUrls.CLOUD_ALBUM_UPLOAD, call -> {
            call.account();
            String[] ids = call.param("ids").split(",");
            synchronized (this) {
                Album album = album(call.param("user_id"));
                List<JSONObject> moved = new ArrayList<JSONObject>();
                for (String id : ids) {
                    JSONObject media = find(album, id);
                    if (media == null) {
                        throw new BackendServer.Failure(BackendServer.MISSING_PARAMETER, "no media " + id);
                    }
                    moved.add(media);
                }
                album.medias.removeAll(moved);
                album.uploaded.addAll(moved);
                return new JSONObject().put("storage_used", size(album.usedKb()));
            }
        });

        backend.on(ApiUrls.CLOUD_ALBUM_UPLOAD_MODE, call -> {
            call.account();
            int mode = Integer.parseInt(call.param("upload_mode"));
            if (mode != 1 && mode != 2) {
                throw new BackendServer.Failure(BackendServer.MISSING_PARAMETER, "no upload mode " + mode);
            }
            synchronized (this) {
                album(call.param("user_id")).uploadMode = mode;
            }
            return null;
        });
    }

    /**
     * A photo ("photo") or video ("video") the watch uploaded at the time (ms), of sizeKb, shown
     * from the url (a video's picture and file alike); answers its id.
     */
    public synchronized String addMedia(String watchId, String type, long time, long sizeKb, String url)
            throws JSONException {
        JSONObject media = new JSONObject().put("id", "m" + (++lastId)).put("type", type).put("time", time)
                .put("size", sizeKb).put("tiny_url", url).put("large_url", url);
        if ("video".equals(type)) {
            media.put("video_url", url).put("length", 10);
        }
        List<JSONObject> medias = album(watchId).medias;
        int at = 0;
        while (at < medias.size() && medias.get(at).getLong("time") > time) {
            at++;
        }
        medias.add(at, media);
        return media.getString("id");
    }

    public synchronized void setTotal(String watchId, long totalKb) {
        album(watchId).totalKb = totalKb;
    }

    public synchronized void setCloudSwitch(String watchId, boolean on) {
        album(watchId).cloudSwitch = on ? 1 : 0;
    }

    /** The ids of the medias the app uploaded to the life record, in the order it did. */
    public synchronized List<String> uploaded(String watchId) {
        List<String> ids = new ArrayList<String>();
        for (JSONObject media : album(watchId).uploaded) {
            ids.add(media.optString("id"));
        }
        return ids;
    }

    public synchronized int uploadMode(String watchId) {
        return album(watchId).uploadMode;
    }

    private Album album(String watchId) {
        Album album = albums.get(watchId);
        if (album == null) {
            album = new Album();
            albums.put(watchId, album);
        }
        return album;
    }

    private static JSONObject find(Album album, String id) {
        for (JSONObject media : album.medias) {
            if (media.optString("id").equals(id)) {
                return media;
            }
        }
        return null;
    }

    private static JSONObject page(Album album, long stamp) throws JSONException {
        List<JSONObject> older = new ArrayList<JSONObject>();
        for (JSONObject media : album.medias) {
            if (stamp == 0 || media.getLong("time") < stamp) {
                older.add(media);
            }
        }
        long used = album.usedKb();
        return new JSONObject().put("switch", album.cloudSwitch).put("upload_mode", album.uploadMode)
                .put("storage_used", size(used)).put("storage_total", size(album.totalKb))
                .put("storage_remain", size(Math.max(0, album.totalKb - used)))
                .put("free_space", used < album.totalKb ? 1 : 0)
                .put("has_more", older.size() > PAGE ? 1 : 0)
                .put("medias", new JSONArray(older.subList(0, Math.min(PAGE, older.size()))));
    }

    /** A size as the album shows it, in MB with one decimal. */
    static String size(long kb) {
        return String.format(Locale.US, "%.1fMB", kb / 1024.0);
    }
}
