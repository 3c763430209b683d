package com.evrovan.tmoversea.dataManager;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.RequestParams;

/**
 * The data managers' plain GET sender: the shared client of BaseDataManager.
 */
class HttpSender {
    static void get(String url, RequestParams params, HttpCallback callback) {
        BaseDataManager.httpClient.get(url, params, callback);
    }
}
