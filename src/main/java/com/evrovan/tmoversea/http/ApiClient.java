package com.evrovan.tmoversea.http;

/**
 * An HttpClient whose failed requests show a message. Subclasses choose the message; returning
 * null leaves the failure to the request's callback alone.
 */
public class ApiClient extends HttpClient {
    /** The message to show for the error; by default the one given. */
    public String handleError(Throwable error, String defaultMessage) {
        return defaultMessage;
    }
}
