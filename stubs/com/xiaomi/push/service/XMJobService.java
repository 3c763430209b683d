// Stand-in for the phone maker's push job service (a push service that can't be had here): the job
// the scheduler timer runs for the next ping. There is no push connection to ping, so a job
// only starts the timer for the next one and finishes at once.
package com.xiaomi.push.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.xiaomi.push.service.timers.PingTimer;

public class XMJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        PingTimer.start(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
