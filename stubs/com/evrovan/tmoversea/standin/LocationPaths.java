package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the location area's paths. The location mode a
 * user sets for a watch (SET_POSITION_MODE: "mode" 1, 2 or 3 for "user_id") is kept and read back
 * with positionMode; a watch of the user's families keeps it in its device record ("geo_mode"). A
 * location shared with a member (SHARE_LOCATION: longitude, latitude and label for "user_id") is
 * kept, the last one per member.
 */
public class LocationPaths {
    static final int BAD_MODE = 400;

    private final Map<String, Integer> positionModes = new HashMap<String, Integer>();
    private final Map<String, JSONObject> sharedLocations = new HashMap<String, JSONObject>();

    void register(final BackendServer backend) {
        backend.on(ApiUrls.SET_POSITION_MODE, call -> {
            String userId = call.account().userId;
            String watchId = call.param("user_id");
            int mode;
            try {
                mode = Integer.parseInt(call.param("mode"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Failure(BAD_MODE, "bad mode");
            }
            if (mode < 1 || mode > 3) {
                throw new BackendServer.Failure(BAD_MODE, "bad mode");
            }
            synchronized (this) {
                positionModes.put(watchId, mode);
            }
            JSONObject device = backend.bind.deviceOf(userId, watchId);
            if (device != null) {
                device.put("geo_mode", mode);
            }
            return new JSONObject().put("mode", mode);
        });
        backend.on(ApiUrls.SHARE_LOCATION, call -> {
            call.account();
            JSONObject shared = new JSONObject().put("longitude", Double.parseDouble(call.param("longitude")))
                    .put("latitude", Double.parseDouble(call.param("latitude"))).put("label", call.params.get("label"));
            synchronized (this) {
                sharedLocations.put(call.param("user_id"), shared);
            }
            return null;
        });
    }

    /** The mode last set for the watch, 0 when none was. */
    public synchronized int positionMode(String watchId) {
        Integer mode = positionModes.get(watchId);
        return mode == null ? 0 : mode;
    }
}
