/*
 * An ApiClient whose handleError returns null for every error and message.
 */
package com.evrovan.tmoversea.dataManager;

final class NullErrorHandler extends com.evrovan.tmoversea.http.ApiClient{
    @Override
    public String handleError(Throwable th, String err) {
        return null;
    }

}
