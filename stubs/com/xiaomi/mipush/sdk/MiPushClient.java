// Stand-in for the phone maker's push SDK client (a push service that can't be had here): the app
// registers with its app id and key, which is kept; no push server is reachable, so nothing
// arrives and no push notification is ever shown, and clearNotification has none to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String appKey;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void clearNotification(Context context) {
    }
}
