package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the watch page's paths and what the server keeps
 * for each watch (by its user_id). The watch's settings (TIMO_CONFIG_GET, TIMO_CONFIG_SET merges
 * the posted "setting", also into the watch's device record where it carries the key: volume,
 * bright, hands; the watch answers the user with its config, TCP 72), its feature support
 * (FEATURE_SUPPORT), its newest firmware (FIRMWARE_STAMP: for the posted "user_id" and every
 * watch named as a parameter) and firmware
 * history (firmwareListUrl), an upgrade request (upgradeUrl: the newest firmware waits for the
 * download, state 1), its online state (CHECK_TIMO_ONLINE), its blocked calls (URL_RECENT_CALLS),
 * its Wi-Fi (WIFI_SCAN, WIFI_LIST, WIFI_CONNECT: a kept network connects, another needs its
 * password), its friend circle's visibility (PRIVACY_STATUS, SET_TIMELINE_OPEN; open until set),
 * its scene (SCENE_SET, kept), balance queries (QUERY_CHARGE, kept); per family its watches'
 * alarms (alarmListUrl, alarmSetUrl sets the whole list); per user the SOS switch and the headline push
 * switch; REPORT_APP_VERSION (the watch page's unbind, with the watch's user_id) frees the watch
 * (BindPaths.free: its family's members are sent TCP 28). The watch's own answers (TCP) are the TCP
 * stand-in's to send.
 */
public class WatchPaths {
    static final int WRONG_PASSWORD = 406;

    private final Map<String, JSONObject> settings = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> features = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> firmwareUpdates = new HashMap<String, JSONObject>();
    private final Map<String, JSONArray> firmwareHistory = new HashMap<String, JSONArray>();
    private final Map<String, JSONArray> recentCalls = new HashMap<String, JSONArray>();
    private final Map<String, JSONArray> wifiLists = new HashMap<String, JSONArray>();
    private final Map<String, Boolean> offline = new HashMap<String, Boolean>();
    private final Map<String, Integer> sosSwitches = new HashMap<String, Integer>();
    private final Map<String, Integer> pushSwitches = new HashMap<String, Integer>();
    private final Map<String, Integer> timelineOpen = new HashMap<String, Integer>();
    private final Map<String, JSONObject> scenes = new HashMap<String, JSONObject>();
    private final Map<String, JSONArray> alarms = new HashMap<String, JSONArray>();
    /** Each balance query as posted: user_id and query_type. */
    public final JSONArray chargeQueries = new JSONArray();

    void register(final BackendServer backend) {
        backend.on(ApiUrls.REPORT_APP_VERSION, call -> {
            call.account();
            backend.bind.free(backend.bind.watch(call));
            return null;
        });
        backend.on(ApiUrls.TIMO_CONFIG_GET, call -> {
            call.account();
            return settings(call.param("user_id"));
        });
        backend.on(ApiUrls.TIMO_CONFIG_SET, call -> {
            String userId = call.account().userId;
            String watchId = call.param("user_id");
            JSONObject device = backend.bind.deviceOf(userId, watchId);
            JSONObject posted = new JSONObject(call.param("setting"));
            JSONObject kept = settings(watchId);
            synchronized (this) {
                for (Iterator<String> keys = posted.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    kept.put(key, posted.get(key));
                    if (device != null && device.has(key)) {
                        device.put(key, posted.get(key));
                    }
                }
            }
            backend.push(userId, 72, new JSONObject().put("baby_id", watchId).put("setting", kept));
            return null;
        });
        backend.on(ApiUrls.FEATURE_SUPPORT, call -> {
            call.account();
            synchronized (this) {
                JSONObject feature = features.get(call.param("user_id"));
                return feature == null ? new JSONObject() : feature;
            }
        });
        backend.on(ApiUrls.FIRMWARE_STAMP, call -> {
            call.account();
            JSONObject answer = new JSONObject();
            synchronized (this) {
                for (String name : call.params.keySet()) {
                    String watchId = name.equals("user_id") ? call.params.get(name) : name;
                    if (settings.containsKey(watchId) || firmwareUpdates.containsKey(watchId)) {
                        JSONObject update = firmwareUpdates.get(watchId);
                        answer.put(watchId, update == null ? new JSONObject() : update);
                    }
                }
            }
            return answer;
        });
        backend.on(ApiUrls.firmwareListUrl, call -> {
            call.account();
            JSONObject answer = new JSONObject();
            synchronized (this) {
                for (String name : call.params.keySet()) {
                    if (firmwareHistory.containsKey(name)) {
                        answer.put(name, firmwareHistory.get(name));
                    }
                }
            }
            return answer;
        });
        backend.on(ApiUrls.upgradeUrl, call -> {
            call.account();
            synchronized (this) {
                JSONObject update = firmwareUpdates.get(call.param("user_id"));
                if (update != null) {
                    update.put("state", 1);
                }
            }
            return null;
        });
        backend.on(ApiUrls.CHECK_TIMO_ONLINE, call -> {
            call.account();
            synchronized (this) {
                return new JSONObject().put("timo_online", offline.containsKey(call.param("user_id")) ? 0 : 1);
            }
        });
        backend.on(ApiUrls.SOS_SWITCH_GET, call -> {
            String userId = call.account().userId;
            synchronized (this) {
                Integer sos = sosSwitches.get(userId);
                return new JSONObject().put("sos_switch", sos == null ? 0 : sos);
            }
        });
        backend.on(ApiUrls.SOS_SWITCH_SET, call -> {
            String userId = call.account().userId;
            synchronized (this) {
                sosSwitches.put(userId, Integer.parseInt(call.param("sos_switch")));
            }
            return null;
        });
        backend.on(ApiUrls.KANKAN_PUSH_SET, call -> {
            String userId = call.account().userId;
            synchronized (this) {
                pushSwitches.put(userId, Integer.parseInt(call.param("kankan_push")));
            }
            return null;
        });
        backend.on(ApiUrls.URL_RECENT_CALLS, call -> {
            call.account();
            return new JSONObject().put("recents", list(recentCalls, call.param("user_id")));
        });
        backend.on(ApiUrls.WIFI_SCAN, call -> {
            call.account();
            call.param("user_id");
            return null;
        });
        backend.on(ApiUrls.WIFI_LIST, call -> {
            call.account();
            return list(wifiLists, call.param("user_id"));
        });
        backend.on(ApiUrls.WIFI_CONNECT, call -> {
            call.account();
            JSONArray networks = list(wifiLists, call.param("user_id"));
            synchronized (this) {
                for (int i = 0; i < networks.length(); i++) {
                    JSONObject wifi = networks.getJSONObject(i);
                    if (wifi.getString("ssid").equals(call.param("ssid"))) {
                        if (wifi.optInt("passwd_needed") == 1 && wifi.optInt("is_available") != 1
                                && !wifi.optString("passwd").equals(call.params.get("passwd"))) {
                            throw new BackendServer.Failure(WRONG_PASSWORD, "wrong password");
                        }
                        wifi.put("is_available", 1);
                        return new JSONObject().put("id", wifi.optString("id", wifi.getString("ssid")));
                    }
                }
            }
            throw new BackendServer.Failure(WRONG_PASSWORD, "no such network");
        });
        backend.on(ApiUrls.PRIVACY_STATUS, call -> {
            call.account();
            synchronized (this) {
                Integer open = timelineOpen.get(call.param("user_id"));
                return new JSONObject().put("timeline_open", open == null ? 1 : open);
            }
        });
        backend.on(ApiUrls.SET_TIMELINE_OPEN, call -> {
            call.account();
            synchronized (this) {
                timelineOpen.put(call.param("user_id"), Integer.parseInt(call.param("open")));
            }
            return new JSONObject();
        });
        backend.on(ApiUrls.SCENE_SET, call -> {
            call.account();
            JSONObject scene = new JSONObject(call.param("scene"));
            synchronized (this) {
                scenes.put(call.param("user_id"), scene);
            }
            return null;
        });
        backend.on(ApiUrls.alarmListUrl, call -> {
            call.account();
            return list(alarms, call.param("family_id"));
        });
        backend.on(ApiUrls.alarmSetUrl, call -> {
            call.account();
            JSONArray setting = new JSONArray(call.param("setting"));
            synchronized (this) {
                alarms.put(call.param("family_id"), setting);
            }
            return null;
        });
        backend.on(ApiUrls.QUERY_CHARGE, call -> {
            call.account();
            synchronized (this) {
                chargeQueries.put(new JSONObject().put("user_id", call.param("user_id"))
                        .put("query_type", call.param("query_type")));
            }
            return null;
        });
    }

    private synchronized JSONArray list(Map<String, JSONArray> lists, String watchId) {
        JSONArray list = lists.get(watchId);
        if (list == null) {
            list = new JSONArray();
            lists.put(watchId, list);
        }
        return list;
    }

    /** The watch's settings as the server keeps them (all 0 until set). */
    public synchronized JSONObject settings(String watchId) throws JSONException {
        JSONObject setting = settings.get(watchId);
        if (setting == null) {
            setting = new JSONObject();
            for (String key : new String[] {"strange_sms_filter", "accept_carrier_sms", "contact_filter_closed",
                    "sms_upload_switch", "headline_switch"}) {
                setting.put(key, 0);
            }
            settings.put(watchId, setting);
        }
        return setting;
    }

    /** What the watch supports: sliced_classroom_mode, auto_answer_call, scene_holiday_switch, cloud_image. */
    public synchronized void setFeatures(String watchId, JSONObject feature) {
        features.put(watchId, feature);
    }

    /** The newest firmware the watch can take (version, content, state, tips, ...). */
    public synchronized void setFirmwareUpdate(String watchId, JSONObject update) {
        firmwareUpdates.put(watchId, update);
    }

    /** A firmware the watch had (firmware_version, firmware_title, firmware_content, firmwareLastStamp). */
    public void addFirmwareVersion(String watchId, JSONObject version) {
        list(firmwareHistory, watchId).put(version);
    }

    /** A call the watch had (phone, stamp, in: 3 when it was blocked). */
    public void addRecentCall(String watchId, JSONObject recent) {
        list(recentCalls, watchId).put(recent);
    }

    /** A network the watch sees (ssid, bssid, auth_mode, passwd_needed, is_available, passwd). */
    public void addWifi(String watchId, JSONObject wifi) {
        list(wifiLists, watchId).put(wifi);
    }

    public synchronized void setOnline(String watchId, boolean online) {
        if (online) {
            offline.remove(watchId);
        } else {
            offline.put(watchId, true);
        }
    }

    public synchronized int sosSwitch(String userId) {
        Integer sos = sosSwitches.get(userId);
        return sos == null ? 0 : sos;
    }

    public synchronized int pushSwitch(String userId) {
        Integer push = pushSwitches.get(userId);
        return push == null ? 1 : push;
    }

    /** Whether the watch's friend circle is open to its friends (1, until set otherwise). */
    public synchronized int timelineOpen(String watchId) {
        Integer open = timelineOpen.get(watchId);
        return open == null ? 1 : open;
    }

    /** The scene last set for the watch, null when none was. */
    public synchronized JSONObject scene(String watchId) {
        return scenes.get(watchId);
    }

    /** The family's alarms as last set (time, date, days, repeat, state, ring, user_ids). */
    public JSONArray alarms(String familyId) {
        return list(alarms, familyId);
    }

    /** The state of the watch's newest firmware (0 offered, 1 waiting for its download), -1 with none. */
    public synchronized int firmwareState(String watchId) {
        JSONObject update = firmwareUpdates.get(watchId);
        return update == null ? -1 : update.optInt("state");
    }
}
