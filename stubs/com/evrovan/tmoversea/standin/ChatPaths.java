package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in (BackendServer): the chat's picture upload (imageUploadUrl). Each
 * upload gets a new image id and the addresses of its large and original picture on this server,
 * with the size the app put in the address (width, height); the chat then sends the id in its
 * chat packet. The emoticon package (PACKAGE_INFO_URL) answers the server's package of emoticons
 * (none until addEmoticon adds them, each a new version) to an app that asks without that version,
 * and no package to one that has it. The emoticons' art is not here: each one's picture (url and
 * static_url) is a placeholder, a plain disc (emoticon.gif in the test resources), served under
 * /files/emoticon/.
 */
public class ChatPaths {

    private final List<JSONObject> images = new ArrayList<JSONObject>();

    private final JSONArray emoticons = new JSONArray();
    private int packageVersion;
    private BackendServer backend;

    void register(final BackendServer backend) {
        this.backend = backend;
        backend.on(ApiUrls.imageUploadUrl, call -> upload(backend, call));
        backend.on(ApiUrls.PACKAGE_INFO_URL, this::emoticonPackage);
    }

    /** Adds an emoticon with this tag to the server's package, as its next version; its id. */
    public synchronized String addEmoticon(String tag) throws JSONException, IOException {
        String id = "emo" + (emoticons.length() + 1);
        String picture;
        try (InputStream in = ChatPaths.class.getResourceAsStream("emoticon.gif")) {
            picture = backend.publishFile("emoticon/" + id + ".gif", in.readAllBytes());
        }
        emoticons.put(new JSONObject().put("id", id).put("tag", tag).put("index", emoticons.length())
                .put("url", picture).put("static_url", picture));
        packageVersion++;
        return id;
    }

    private synchronized Object emoticonPackage(BackendServer.Call call) throws BackendServer.Failure, JSONException {
        call.account();
        if (packageVersion == 0 || String.valueOf(packageVersion).equals(call.params.get("version"))) {
            return null;
        }
        return new JSONObject().put("name", "emoticons").put("package_id", 1).put("version", packageVersion)
                .put("emoticons", new JSONArray(emoticons.toString()));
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
