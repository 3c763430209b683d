// Stand-in for the phone maker's push SDK logger (a push service that can't be had here): writes
// errors and messages to the Android log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b_2 {
    private static final String TAG = "com.xiaomi.push";

    public static void a(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    public static void c(String message) {
        Log.i(TAG, message);
    }
}
