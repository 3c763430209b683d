/*
 * ApiClient subclass whose handleError ignores both arguments and always returns null.
 */
package com.evrovan.tmoversea.activity;

final class NullErrorMessageHandlerAlt extends com.evrovan.tmoversea.http.ApiClient {

NullErrorMessageHandlerAlt() {
}

@Override
public String handleError(Throwable throwable, String s) {
    return null;
}
}
