package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * Request client of the location screen (LocationActivity): its callbacks show their own failure messages, so the client
 * shows none.
 */
final class LocationApiClient extends ApiClient {

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }
}
