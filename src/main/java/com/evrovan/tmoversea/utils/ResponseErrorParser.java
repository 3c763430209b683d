/*
 * ApiClient whose handleError returns null for every error; StatsReporter posts its log and file
 * uploads through it.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.http.ApiClient;

final class ResponseErrorParser extends ApiClient {

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }

}
