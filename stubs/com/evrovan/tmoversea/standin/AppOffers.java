package com.evrovan.tmoversea.standin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): what the app config answer offers besides the
 * servers. The newest app release ("android": its version, code, what it brings, whether it is
 * required, and its apk, served by the stand-in) and the splash ad ("loading": its image, served
 * by the stand-in, the page a tap opens, its seconds on screen and when it ends).
 */
public class AppOffers {
    private final BackendServer backend;
    private JSONObject release;
    private JSONObject ad;

    AppOffers(BackendServer backend) {
        this.backend = backend;
    }

    /** Publishes a release; its apk is served from the stand-in. */
    public synchronized void release(String version, int versionCode, String feature, boolean required, byte[] apk)
            throws JSONException {
        release = new JSONObject().put("version", version).put("versionCode", "" + versionCode)
                .put("feature", feature).put("update_required", required ? "1" : "0")
                .put("url", backend.publishFile(versionCode + ".apk", apk));
    }

    /** Runs an ad on the splash until endTime (ms), with a countdown and a skip button. */
    public synchronized void ad(byte[] image, String link, int seconds, long endTime) throws JSONException {
        ad = new JSONObject().put("url", backend.publishFile("loading_" + endTime + ".jpg", image))
                .put("link", link).put("sec", seconds).put("counter", 1).put("pass", 1)
                .put("need_frame", 0).put("end_time", endTime);
    }

    synchronized JSONObject addTo(JSONObject config) throws JSONException {
        if (release != null) {
            config.put("android", release);
        }
        if (ad != null) {
            config.put("loading", ad);
        }
        return config;
    }
}
