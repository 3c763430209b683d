/*
 * ApiClient that answers every handleError call with null, whatever error and content it gets.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

final class NullErrorHandlerThree extends ApiClient {

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }

}
