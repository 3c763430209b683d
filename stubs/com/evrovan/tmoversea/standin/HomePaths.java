package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the home screen's paths and what the server knows
 * for them. The "me" tab's bind status (URL_BIND_STATUS) and device status (URL_DEVICE_STATUS) of
 * the logged-in user, the map header's fence list (fenceListUrl) and a watch's last position
 * (homePositionUrl). A watch reports its position and the family sets its fences elsewhere (TCP,
 * the fence screens); here they are kept with putPosition and addFence. The app config path is
 * AccountPaths'.
 */
public class HomePaths {
    static final int NO_POSITION = 404;

    private final Map<String, JSONObject> bindStatus = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> deviceStatus = new HashMap<String, JSONObject>();
    private final Map<String, JSONArray> fences = new HashMap<String, JSONArray>();
    private final Map<String, JSONObject> positions = new HashMap<String, JSONObject>();

    void register(final BackendServer backend) {
        backend.on(ApiUrls.URL_BIND_STATUS, call -> status(bindStatus, call.account()));
        backend.on(ApiUrls.URL_DEVICE_STATUS, call -> status(deviceStatus, call.account()));

        backend.on(ApiUrls.fenceListUrl, call -> {
            Accounts.Account account = call.account();
            synchronized (this) {
                JSONArray list = fences.get(account.userId);
                return new JSONObject().put("fences", list == null ? new JSONArray() : list);
            }
        });

        backend.on(ApiUrls.homePositionUrl, call -> {
            call.account();
            String watchId = call.param("user_id");
            synchronized (this) {
                JSONObject position = positions.get(watchId);
                if (position == null) {
                    throw new BackendServer.Failure(NO_POSITION, "no position");
                }
                return position;
            }
        });
    }

    /**
     * The user's status as last set; without one, bound as the user info says
     * ("timo_binded") and not connected.
     */
    private synchronized JSONObject status(Map<String, JSONObject> statuses, Accounts.Account account) throws JSONException {
        JSONObject status = statuses.get(account.userId);
        if (status != null) {
            return status;
        }
        return new JSONObject().put("binded", account.info.getInt("timo_binded")).put("connected", 0).put("open", 0);
    }

    /** The bind status the server answers the user: binded, connected (0, 1 or 2), open, nickname, phone. */
    public synchronized void setBindStatus(Accounts.Account account, JSONObject status) {
        bindStatus.put(account.userId, status);
    }

    /** The watch's status the server answers the user, in the same fields. */
    public synchronized void setDeviceStatus(Accounts.Account account, JSONObject status) {
        deviceStatus.put(account.userId, status);
    }

    /** A fence of the user's (Mercator longitude and latitude, range, name, address, snapshots). */
    public synchronized void addFence(Accounts.Account account, JSONObject fence) {
        JSONArray list = fences.get(account.userId);
        if (list == null) {
            list = new JSONArray();
            fences.put(account.userId, list);
        }
        list.put(fence);
    }

    /** The user's fences as the fence list answers them; FencePaths changes them, holding this. */
    public synchronized JSONArray fencesOf(Accounts.Account account) {
        JSONArray list = fences.get(account.userId);
        if (list == null) {
            list = new JSONArray();
            fences.put(account.userId, list);
        }
        return list;
    }

    /** The last position the watch reported: lat, lon, status, location, location_time, pedometer_time. */
    public synchronized void putPosition(String watchId, JSONObject position) {
        positions.put(watchId, position);
    }
}
