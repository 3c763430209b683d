package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * Request client of the screen that binds the watch's phone number (BindPhoneBabyActivity): its callbacks show their own failure messages, so the client
 * shows none.
 */
final class ApiClientImpl extends ApiClient {

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }
}
