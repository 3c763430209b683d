package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * Request client of the position mode screen (PositionModeSetActivity): its callbacks show their own failure messages, so the client
 * shows none.
 */
final class PositionModeApiClient extends ApiClient {

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }
}
