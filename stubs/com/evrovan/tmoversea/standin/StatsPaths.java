package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in (BackendServer): the stats and log paths. statsReportUrl keeps each
 * page event as "page/op/tag" in the order it came; uploadLogUrl and uploadFileUrl keep the
 * "message" a signed-in user uploads, as the app sent it.
 */
public class StatsPaths {
    private final List<String> events = new ArrayList<String>();
    private final List<String> logs = new ArrayList<String>();

    void register(BackendServer backend) {
        backend.on(ApiUrls.statsReportUrl, call -> {
            String event = call.param("page") + "/" + call.param("op") + "/" + call.param("tag");
            synchronized (this) {
                events.add(event);
            }
            return null;
        });
        BackendServer.Handler keepLog = call -> {
            call.account();
            String message = call.param("message");
            synchronized (this) {
                logs.add(message);
            }
            return null;
        };
        backend.on(ApiUrls.uploadLogUrl, keepLog);
        backend.on(ApiUrls.uploadFileUrl, keepLog);
    }

    /** The page events so far, each "page/op/tag". */
    public synchronized List<String> events() {
        return new ArrayList<String>(events);
    }

    /** The uploaded log messages so far. */
    public synchronized List<String> logs() {
        return new ArrayList<String>(logs);
    }
}
