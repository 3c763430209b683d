package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * The account screens' client: a failed request shows no message of its own, the callback
 * handles it.
 */
final class LoginRequestClient extends ApiClient {

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }
}
