/*
 * ApiClient subclass for the fence screen whose handleError returns null for every exception and
 * body.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

class EditFenceErrorHandler extends ApiClient {
    final EditFenceActivity activity;

    EditFenceErrorHandler(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public String handleError(Throwable exception, String content) {
        return null;
    }
}
