package com.evrovan.tmoversea.dataManager;

import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A watch's cloud album on the server. fetchCloudPhotos asks for one page of the album, newest
 * first, older than the stamp (0: the first page); the pages fetched since the first one are
 * joined and stored (AppPreferences.setCloudAlbum) before the callback's onSuccess, which reads
 * them back with getCloudAlbum. uploadPhotos sends the chosen photos to the child's life record
 * (they leave the album) and hands on the storage used afterwards; setUploadMode saves whether
 * the watch's photos are uploaded by themselves (1) or by hand (2).
 */
public class CloudAlbumDataManager extends BaseDataManager {

    /** Each watch's album as fetched since its first page. */
    static final Map<String, JSONObject> albums = new HashMap<String, JSONObject>();

    public static void fetchCloudPhotos(String babyId, long stamp, ResultCallback callback) {
        RequestParams params = params(babyId);
        params.put("stamp", String.valueOf(stamp));
        httpClient.get(ApiUrls.CLOUD_ALBUM_LIST, params,
                new CloudAlbumListCallback(context, ApiUrls.CLOUD_ALBUM_LIST, babyId, stamp, callback));
    }

    public static void uploadPhotos(String babyId, List<GalleryImage> photos, ResultCallback callback) {
        StringBuilder ids = new StringBuilder();
        for (GalleryImage photo : photos) {
            ids.append(ids.length() == 0 ? "" : ",").append(photo.id);
        }
        RequestParams params = params(babyId);
        params.put("ids", ids.toString());
        httpClient.post(ApiUrls.CLOUD_ALBUM_UPLOAD, params,
                new CloudAlbumActionCallback(context, ApiUrls.CLOUD_ALBUM_UPLOAD, callback));
    }

    public static void setUploadMode(String babyId, int uploadMode, ResultCallback callback) {
        RequestParams params = params(babyId);
        params.put("upload_mode", String.valueOf(uploadMode));
        httpClient.post(ApiUrls.CLOUD_ALBUM_UPLOAD_MODE, params,
                new CloudAlbumActionCallback(context, ApiUrls.CLOUD_ALBUM_UPLOAD_MODE, callback));
    }

    /** The signed-in user's token and the watch's user id. */
    static RequestParams params(String babyId) {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_id", babyId);
        return params;
    }

    /**
     * Stores a page: the first one (stamp 0) as the album, a later one's medias after those
     * fetched before it, with its other figures in place of theirs.
     */
    static synchronized void savePage(String babyId, long stamp, JSONObject page) throws JSONException {
        JSONObject album = albums.get(babyId);
        if (stamp == 0 || album == null) {
            album = page;
        } else {
            JSONArray medias = album.optJSONArray("medias");
            JSONArray more = page.optJSONArray("medias");
            for (int i = 0; more != null && i < more.length(); i++) {
                medias.put(more.get(i));
            }
            JSONArray names = page.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                if (!"medias".equals(names.getString(i))) {
                    album.put(names.getString(i), page.get(names.getString(i)));
                }
            }
        }
        if (album.optJSONArray("medias") == null) {
            album.put("medias", new JSONArray());
        }
        albums.put(babyId, album);
        AppPreferences.getInstance().setCloudAlbum(babyId, album.toString());
    }
}
