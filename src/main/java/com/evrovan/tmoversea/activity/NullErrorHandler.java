/*
 * ApiClient whose handleError ignores the error and the content and always returns null.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

final class NullErrorHandler extends ApiClient {

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }

}
