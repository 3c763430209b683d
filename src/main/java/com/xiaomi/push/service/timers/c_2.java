/*
 * Schedules the same periodic wake-up through JobScheduler instead of an alarm, implementing d_2
 * for API 21 and up. One job with the fixed id 1 targets XMJobService: a(boolean) arms it, a()
 * cancels it, and the flag c records whether it is armed, which b() returns.
 */
package com.xiaomi.push.service.timers;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.push.service.XMJobService;
import com.xiaomi.smack.j;

// Timer backed by JobScheduler, running XMJobService after the interval
@TargetApi(21)
public class c_2 implements d_2 {
    private boolean c = false;
    Context a;
    JobScheduler b;

    c_2(Context context) {
        this.a = context;
        this.b = (JobScheduler) context.getSystemService("jobscheduler");
    }

    @Override
    public void a() {
        this.c = false;
        // Id 1 matches the job built in a(long), so only that job is cancelled.
        this.b.cancel(1);
    }

    void a(long delayMillis) {
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(this.a.getPackageName(), XMJobService.class.getName()));
        // Equal minimum latency and override deadline ask for the job to run at delayMillis;
        // network type 1 is NETWORK_TYPE_ANY, and a new schedule with id 1 replaces the earlier
        // job.
        builder.setMinimumLatency(delayMillis);
        builder.setOverrideDeadline(delayMillis);
        builder.setRequiredNetworkType(1);
        builder.setPersisted(false);
        com.xiaomi.channel.commonutils.logger.b_2.c("schedule Job = " + builder.build().getId() + " in " + delayMillis);
        this.b.schedule(builder.build());
    }

    @Override
    public void a(boolean force) {
        // A call without force re-arms one full interval ahead only when a job is already armed.
        if (force || this.c) {
            long getIntervalSet = j.c();
            // Example: getIntervalSet 300000 and elapsedRealtime 1000000 give a delay of 300000 −
            // 100000 = 200000 ms.
            if (force) {
                a();
                // align to the interval grid of elapsed realtime
                getIntervalSet -= SystemClock.elapsedRealtime() % getIntervalSet;
            }
            this.c = true;
            a(getIntervalSet);
        }
    }

    @Override
    public boolean b() {
        return this.c;
    }
}
