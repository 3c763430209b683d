/*
 * ApiClient subclass whose handleError ignores both arguments and returns null.
 */
package com.evrovan.tmoversea.push;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * 用于自己处理异常信息
 */
final class FallbackErrorHandler extends ApiClient {
    @Override
    public String handleError(Throwable e, String defValue) {
        return null;
    }
}
