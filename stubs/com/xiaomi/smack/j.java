// Stand-in for the phone maker's push connection settings (a push service that can't be had here):
// the ping interval the push timers schedule by. It is never 0, as the timers take it modulo.
package com.xiaomi.smack;

public class j {
    private static final long PING_INTERVAL_MILLIS = 5 * 60 * 1000L;

    public static long c() {
        return PING_INTERVAL_MILLIS;
    }
}
