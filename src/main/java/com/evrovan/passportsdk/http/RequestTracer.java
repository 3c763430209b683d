package com.evrovan.passportsdk.http;

import com.evrovan.passportsdk.util.Logger;

/**
 * Trace of one passport request: its URL and duration (set by the task that runs it), the HTTP
 * code and the reply's status (set by PassportHttpRequest); logged once the status is known.
 */
public class RequestTracer {
    private String url;
    private long startTime;
    private long costTime;
    private String httpCode;

    public void start(String url) {
        this.url = url;
        this.startTime = System.currentTimeMillis();
    }

    public void end() {
        this.costTime = System.currentTimeMillis() - startTime;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setStatus(String status) {
        Logger.i("RequestTracer", "url=" + url + " http=" + httpCode + " status=" + status + " cost=" + costTime + "ms");
    }
}
