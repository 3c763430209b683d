/*
 * An ApiClient subclass bound to a FenceListAdapter, whose error handler returns null for any
 * error and content.
 */
package com.evrovan.tmoversea.adapter;

import com.evrovan.tmoversea.http.ApiClient;

class FenceHttpCallback extends ApiClient {

    final FenceListAdapter adapter;

    FenceHttpCallback(final FenceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }

}
