/*
 * Stand-in (stubs/): the passport SDK's trace of one request (HTTP code and reply status), which
 * the SDK would report for its statistics; here it goes to the log.
 */
package com.evrovan.passportsdk.http;

import android.util.Log;

public class RequestTracer {
    private String httpCode;

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setStatus(String status) {
        Log.d("RequestTracer", "http " + httpCode + " status " + status);
    }
}
