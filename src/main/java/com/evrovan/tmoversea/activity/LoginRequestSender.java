package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * The login screen's client for the account check: a failed request shows no message of its
 * own, CheckAccountCallback handles it.
 */
final class LoginRequestSender extends ApiClient {

    LoginRequestSender(Context context) {
    }

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }
}
