package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;

/**
 * The screens' shared client for plain requests.
 */
final class HttpHelper {
    private static final HttpClient client = new HttpClient();

    private HttpHelper() {
    }

    static void request(String url, RequestParams params, HttpCallback callback) {
        client.request(url, params, callback);
    }
}
