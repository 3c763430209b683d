package com.xiaomi.push.service.timers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.smack.j;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class JobTimerTest {

    @Test
    public void aForcedStartAlignsToTheIntervalGridAndARunningTimerMovesOnByAWholeInterval() {
        Context context = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        long interval = j.c();
        c_2 timer = new c_2(context);

        // not forced and not running: nothing is scheduled
        timer.a(false);
        assertFalse(timer.b());
        assertTrue(scheduler.getAllPendingJobs().isEmpty());

        ShadowSystemClock.advanceBy(Duration.ofMillis(interval + 1234));
        timer.a(true);
        assertTrue(timer.b());
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1, jobs.get(0).getId());
        assertEquals(interval - SystemClock.elapsedRealtime() % interval, jobs.get(0).getMinLatencyMillis());
        assertTrue(jobs.get(0).getMinLatencyMillis() < interval);

        timer.a(false);
        jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(interval, jobs.get(0).getMinLatencyMillis());

        timer.a();
        assertFalse(timer.b());
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }
}
