// Stand-in for the phone maker's push service timer choice (a push service that can't be had
// here): the push service's ping timer, on the job scheduler from API 21 (c_2), on the alarm
// manager before (b_2). The push client starts it once registered; each ping job starts the next.
package com.xiaomi.push.service.timers;

import android.content.Context;
import android.os.Build;

public class PingTimer {

    public static void start(Context context) {
        Context app = context.getApplicationContext();
        d_2 timer = Build.VERSION.SDK_INT >= 21 ? new c_2(app) : new b_2(app);
        timer.a(true);
    }
}
