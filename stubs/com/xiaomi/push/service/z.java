// Stand-in for the phone maker's push service constants (a push service that can't be had here):
// the broadcast action the alarm timer fires for the next ping.
package com.xiaomi.push.service;

public class z {
    public static String o = "com.xiaomi.push.PING_TIMER";
}
