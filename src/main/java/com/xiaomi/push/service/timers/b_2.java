/*
 * Schedules a repeating wake-up broadcast through AlarmManager, implementing d_2. a(boolean) works
 * out the next wall-clock trigger time in c, builds an intent for action z.o limited to the app's
 * own package, and passes both to a(Intent, long), which keeps the PendingIntent in a and arms the
 * alarm. a() cancels that PendingIntent and sets c to zero, and b() reports a pending timer by
 * testing c against zero.
 */
package com.xiaomi.push.service.timers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.xiaomi.push.service.z;
import com.xiaomi.smack.j;

// Timer backed by AlarmManager: fires a broadcast at the next interval boundary
class b_2 implements d_2 {
    private PendingIntent a = null;

    private Context b = null;
    /**
     * Next trigger time in wall-clock milliseconds, or zero when no timer is set; volatile makes
     * writes visible to b() on other threads.
     */
    private volatile long c = 0;

    // setExact is looked up by reflection so the class still loads on older SDKs
    private void a(AlarmManager alarmManager, long triggerAtMillis, PendingIntent pendingIntent) {
        try {
            // Type 0 is AlarmManager.RTC_WAKEUP, so the trigger is a wall-clock time that can wake
            // the device; if reflection fails the exception is caught and no alarm is armed.
            AlarmManager.class.getMethod("setExact", new Class[]{Integer.TYPE, Long.TYPE, PendingIntent.class}).invoke(alarmManager, new Object[]{Integer.valueOf(0), Long.valueOf(triggerAtMillis), pendingIntent});
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b_2.a(e);
        }
    }

    @Override
    public void a() {
        // Cancelling needs the stored PendingIntent, so it only runs while a holds one, but c is
        // cleared either way.
        if (this.a != null) {
            ((AlarmManager) this.b.getSystemService("alarm")).cancel(this.a);
            this.a = null;
            com.xiaomi.channel.commonutils.logger.b_2.c("unregister timer");
        }
        this.c = 0;
    }

    public void a(Intent intent, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) this.b.getSystemService("alarm");
        // Request code 0 with flags 0 gives back a matching PendingIntent for an equal intent,
        // which is what lets a() cancel the alarm later.
        this.a = PendingIntent.getBroadcast(this.b, 0, intent, 0);
        // From API 19 set() may be deferred and batched by the system, so the exact variant is
        // used there, while older levels keep set().
        if (Build.VERSION.SDK_INT >= 19) {
            a(alarmManager, triggerAtMillis, this.a);
        } else {
            alarmManager.set(0, triggerAtMillis, this.a);
        }
        com.xiaomi.channel.commonutils.logger.b_2.c("register timer " + triggerAtMillis);
    }

    @Override
    public void a(boolean force) {
        // j.c() is read on every call, so a changed value takes effect at the next scheduling.
        long getIntervalSet = j.c();
        // Without force nothing happens unless a timer is already pending.
        if (force || this.c != 0) {
            if (force) {
                a();
            }
            // Example: getIntervalSet 300000 and elapsedRealtime 1000000 give 1000000 % 300000 =
            // 100000, so the trigger is 200000 ms from now.
            if (force || this.c == 0) {
                // align the first trigger to the interval grid of elapsed realtime
                this.c = (getIntervalSet - (SystemClock.elapsedRealtime() % getIntervalSet)) + System.currentTimeMillis();
            } else {
                // Stepping from the previous trigger avoids drift; if the result is already in the
                // past, the next trigger restarts one full interval from now.
                this.c += getIntervalSet;
                if (this.c < System.currentTimeMillis()) {
                    this.c = System.currentTimeMillis() + getIntervalSet;
                }
            }
            Intent intent = new Intent(z.o);
            intent.setPackage(this.b.getPackageName());
            a(intent, this.c);
        }
    }

    public b_2(Context context) {
        this.b = context;
    }

    @Override
    public boolean b() {
        return this.c != 0;
    }
}
