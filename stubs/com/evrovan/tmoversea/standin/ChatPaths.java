package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in (BackendServer): the chat's picture upload (imageUploadUrl). Each
 * upload gets a new image id and the addresses of its large and original picture on this server,
 * with the size the app put in the address (width, height); the chat then sends the id in its
 * chat packet.
 */
public class ChatPaths {

    private final List<JSONObject> images = new ArrayList<JSONObject>();

    void register(final BackendServer backend) {
        backend.on(ApiUrls.imageUploadUrl, call -> upload(backend, call));
    }

    private synchronized JSONObject upload(BackendServer backend, BackendServer.Call call)
            throws BackendServer.Failure, JSONException {
        String id = "img" + (images.size() + 1);
        JSONObject image = new JSONObject()
                .put("image_id", id)
                .put("large_url", backend.baseUrl() + "/chat/image/" + id + "_large.jpg")
                .put("origin_url", backend.baseUrl() + "/chat/image/" + id + ".jpg")
                .put("width", Long.parseLong(call.param("width")))
                .put("height", Long.parseLong(call.param("height")))
                .put("size", 0);
        images.add(image);
        return image;
    }

    /** The pictures uploaded so far, oldest first. */
    public synchronized List<JSONObject> images() {
        return new ArrayList<JSONObject>(images);
    }
}
