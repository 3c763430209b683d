package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.ApiUrls;

/**
 * The answer to one stats event: nothing is done with it; a failure is logged with the event it
 * lost.
 */
final class StatusLogCallback extends HttpCallback {
    final String page;
    final String op;
    final String tag;

    StatusLogCallback(String page, String op, String tag) {
        super(AppContextLike.getContext(), ApiUrls.statsReportUrl, false);
        this.page = page;
        this.op = op;
        this.tag = tag;
    }

    @Override
    public void onError(Throwable error) {
        Logger2.error(StatsReporter.TAG, "event " + page + "/" + op + "/" + tag + " not sent: " + error);
    }
}
