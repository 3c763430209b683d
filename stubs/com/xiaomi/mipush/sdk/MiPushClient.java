// Stand-in for the phone maker's push SDK client (a push service that can't be had here): the app
// registers with its app id and key, which is kept; the registration gets a device token, handed
// to the app's push receiver as the "register" command's result, and starts the push service's
// ping timer. No push server is reachable, so no message arrives and no push notification is ever
// shown, and clearNotification has none to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.push.service.timers.PingTimer;

import java.util.UUID;

public class MiPushClient {
    private static String appId;
    private static String appKey;
    private static String regId;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
        if (regId == null) {
            regId = "mi" + UUID.randomUUID().toString().replace("-", "");
        }
        PingTimer.start(context);
        context.sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("command", "register").putExtra("argument", regId).putExtra("result", 0L));
    }

    public static void clearNotification(Context context) {
    }
}
