/*
 * ApiClient subclass tied to MainActivity whose handleError returns null for every error and
 * response.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

class ErrorCallback extends ApiClient {

    final MainActivity activity;

    ErrorCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override public String handleError(Throwable t, String resp) {
        return null;
    }

}
