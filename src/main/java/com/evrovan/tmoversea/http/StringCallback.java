package com.evrovan.tmoversea.http;

/**
 * An HttpCallback that needs no Context and takes the answer as plain text: onSuccess(String)
 * gets it, whether or not it is JSON; onFailure gets the error.
 */
public class StringCallback extends HttpCallback {

    public StringCallback() {
        super(null, null, false);
    }

    @Override
    protected void sendSuccessMessage(int status, String content) {
        sendMessage(obtainMessage(MESSAGE_SUCCESS, new Object[] { Integer.valueOf(status), content }));
    }
}
