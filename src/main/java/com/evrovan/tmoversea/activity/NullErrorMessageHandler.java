/*
 * ApiClient subclass whose handleError returns null for every throwable and message, giving
 * callers no error text.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

final class NullErrorMessageHandler extends ApiClient
{

    NullErrorMessageHandler()
    {
    }

    @Override
    public String handleError(Throwable throwable, String s)
    {
        return null;
    }
}
