package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * Request client of the password login screen (InputPswActivity): its callbacks show their own failure messages, so the client
 * shows none.
 */
final class LoginRequestClient extends ApiClient {

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }
}
