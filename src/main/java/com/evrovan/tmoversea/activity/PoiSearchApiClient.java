package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * Request client of the place search screen (PoiSearchActivity, which hands itself in): its
 * callbacks show their own failure messages, so the client shows none.
 */
final class PoiSearchApiClient extends ApiClient {

    PoiSearchApiClient(Context context) {
    }

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }
}
