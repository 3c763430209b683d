package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the backend stand-in (BackendServer): the chat's picture upload (imageUploadUrl). Each
 * upload gets a new image id and the addresses its picture is served at (large and original), with
 * the size the app put in the address (width, height); the chat then sends the id in its chat
 * packet, which the TCP stand-in relays with the picture's addresses and size. The emoticon
 * package (PACKAGE_INFO_URL) answers the server's package of emoticons (none until addEmoticon adds
 * them, each a new version) to an app that asks without that version, and no package to one that
 * has it. The emoticons' art is not here: each one's picture (url and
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
        byte[] picture = call.file();
        JSONObject image = new JSONObject()
                .put("image_id", id)
                .put("large_url", backend.publishFile("chat/image/" + id + "_large.jpg", picture))
                .put("origin_url", backend.publishFile("chat/image/" + id + ".jpg", picture))
                .put("width", Long.parseLong(call.param("width")))
                .put("height", Long.parseLong(call.param("height")))
                .put("size", 0);
        images.add(image);
        return image;
    }

    /**
     * A chat packet's content as the server relays it: a picture uploaded here gets its addresses
     * and size (the upload's answer), which the family's phones show.
     */
    synchronized byte[] relayed(JSONObject packet, byte[] content) throws JSONException, IOException {
        JSONObject picture = packet.optJSONObject("content");
        for (JSONObject image : images) {
            if (picture != null && image.getString("image_id").equals(picture.optString("image_id"))) {
                for (Iterator<String> names = image.keys(); names.hasNext(); ) {
                    String name = names.next();
                    picture.put(name, image.get(name));
                }
                byte[] json = packet.toString().getBytes("UTF-8");
                return ByteBuffer.allocate(2 + json.length).putShort((short) json.length).put(json).array();
            }
        }
        return content;
    }

    /** The pictures uploaded so far, oldest first. */
    public synchronized List<JSONObject> images() {
        return new ArrayList<JSONObject>(images);
    }
}
