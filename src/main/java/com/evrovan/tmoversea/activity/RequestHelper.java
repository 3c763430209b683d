package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;

/**
 * The screens' shared client for requests sent on behalf of a screen (its context).
 */
final class RequestHelper {
    private static final HttpClient client = new HttpClient();

    private RequestHelper() {
    }

    static void send(Context context, String url, RequestParams params, HttpCallback callback) {
        client.send(context, url, params, callback);
    }
}
