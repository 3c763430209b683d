/*
 * Contract shared by the AlarmManager and JobScheduler timers: a() cancels, a(boolean) schedules
 * the next tick, and b() reports whether one is pending.
 */
package com.xiaomi.push.service.timers;

interface d_2 {
    void a();

    void a(boolean force);

    boolean b();
}
