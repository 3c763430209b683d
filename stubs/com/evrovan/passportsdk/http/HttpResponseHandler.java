/*
 * Stand-in (stubs/): the answer of one HttpRequestTask: the body of a 200 reply, or the HTTP code
 * (or -1 when no reply came) with the error and whatever body there was.
 */
package com.evrovan.passportsdk.http;

public abstract class HttpResponseHandler {
    public abstract void onSuccess(String response);

    public abstract void onFailure(int resultCode, String errorMessage, String result);
}
