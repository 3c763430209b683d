/*
 * ApiClient subclass for SelectBabysActivity whose error hook returns null for every error and
 * URL.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

class SelectBabysErrorHandler extends ApiClient {

    final SelectBabysActivity activity;

    SelectBabysErrorHandler(SelectBabysActivity activity) {
        this.activity = activity;
    }

    @Override
    public String handleError(Throwable error, String url) {
        return null;
    }
}
