/*
 * Stand-in (stubs/): the passport SDK's internal settings. Its service-config address points at
 * this machine's backend stand-in (system property "passport.base.url", default
 * http://127.0.0.1:8080), never at the maker's servers.
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class PassportInternalConstant {
    public static boolean PUBLIC_ONLINE = true;
    public static boolean DEBUG = false;
    public static String PASSPORT_URL_DYNASTIC_CONFIG;

    public static void refConfigUrl(Context context) {
        PASSPORT_URL_DYNASTIC_CONFIG = System.getProperty("passport.base.url", "http://127.0.0.1:8080") + "/passport/config";
    }
}
