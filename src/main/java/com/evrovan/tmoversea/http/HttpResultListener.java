package com.evrovan.tmoversea.http;

/**
 * Receives from a TypedHttpCallback either the data of a code-200 answer or the server's code
 * with its message; a failed request comes with code 0 and the error's text.
 */
public interface HttpResultListener<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
