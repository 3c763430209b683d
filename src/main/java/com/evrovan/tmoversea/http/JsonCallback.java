package com.evrovan.tmoversea.http;

/**
 * An HttpCallback that needs no Context: onSuccess gets the JSON answer, onFailure the error.
 * Nothing is cached.
 */
public class JsonCallback extends HttpCallback {

    public JsonCallback() {
        super(null, null, false);
    }
}
