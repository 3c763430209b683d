package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the file uploads, each a multipart POST with its
 * values in the query. A picture (UPLOAD_IMAGE_URL) is kept with its size and answered with the
 * addresses the chat, feedback and feed uploads read (image_id, small_url/large_url and
 * tiny/small/large/original); a feed's video (UPLOAD_FEED_FILE_URL) with its video_url.
 */
public class UploadPaths {
    /** What was received, each {"path", "size" (bytes of the request body), "url"}. */
    public final List<JSONObject> uploads = new ArrayList<JSONObject>();
    private long lastId = 5000;

    void register(final BackendServer backend) {
        backend.on(ApiUrls.UPLOAD_IMAGE_URL, call -> {
            call.account();
            String base;
            synchronized (this) {
                base = backend.baseUrl() + "/files/image/" + (++lastId);
                uploads.add(new JSONObject().put("path", call.path).put("size", call.body.length).put("url", base));
            }
            String width = call.params.containsKey("width") ? call.params.get("width") : "0";
            String height = call.params.containsKey("height") ? call.params.get("height") : "0";
            return new JSONObject().put("image_id", String.valueOf(lastId)).put("size", call.body.length)
                    .put("width", Long.parseLong(width)).put("height", Long.parseLong(height))
                    .put("small_url", base + "_small.jpg").put("large_url", base + "_large.jpg")
                    .put("tiny", base + "_tiny.jpg").put("small", base + "_small.jpg")
                    .put("large", base + "_large.jpg").put("original", base + ".jpg");
        });

        backend.on(ApiUrls.UPLOAD_FEED_FILE_URL, call -> {
            call.account();
            String url = backend.baseUrl() + "/files/video/" + call.param("id") + "_" + call.param("index") + ".mp4";
            synchronized (this) {
                uploads.add(new JSONObject().put("path", call.path).put("size", call.body.length).put("url", url));
            }
            return new JSONObject().put("video_url", url);
        });
    }
}
