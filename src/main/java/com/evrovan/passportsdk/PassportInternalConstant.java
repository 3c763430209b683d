package com.evrovan.passportsdk;

import android.content.Context;

/**
 * The passport SDK's internal switches and the URL of its service config. The passport server's
 * address is a setting (passportHost): it points at this machine unless changed.
 */
public class PassportInternalConstant {
    /** Online (public) server rather than the test server; LoginManagerFactory.setOnline sets it. */
    public static boolean PUBLIC_ONLINE = true;
    /** Mirrors the app's debuggable flag (ConfigUtils.syncIsDebug). */
    public static boolean DEBUG = false;

    public static String passportHost = "http://127.0.0.1";

    public static String PASSPORT_URL_DYNASTIC_CONFIG;

    /** Rebuilds the config URL for the online or the test server. */
    public static void refConfigUrl(Context context) {
        PASSPORT_URL_DYNASTIC_CONFIG = passportHost + (PUBLIC_ONLINE ? "" : "/test") + "/sdk/v1/config";
    }
}
