package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the app's own paths. The patch query answers the
 * newest published patch and whether it is newer than the one the app has.
 */
class AppPaths {

    static void register(final BackendServer backend) {
        backend.on(ApiUrls.QUERY_PATCH_URL, call -> {
            call.account();
            int have = Integer.parseInt(call.param("patch_version"));
            Patches patches = backend.patches;
            JSONObject data = new JSONObject()
                    .put("latest_version", patches.latestVersion())
                    .put("is_match", patches.latestVersion() > have ? 1 : 0);
            if (patches.latestUrl() != null) {
                data.put("url", patches.latestUrl());
            }
            return data;
        });
    }
}
