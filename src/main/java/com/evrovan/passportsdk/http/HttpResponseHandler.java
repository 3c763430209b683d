package com.evrovan.passportsdk.http;

/**
 * Where an HttpRequestTask delivers its answer, on the main thread: the body of an HTTP 200, or
 * the HTTP code (-1 when no answer came), the error and whatever body there was.
 */
public interface HttpResponseHandler {

    void onSuccess(String response);

    void onFailure(int resultCode, String errorMessage, String result);
}
