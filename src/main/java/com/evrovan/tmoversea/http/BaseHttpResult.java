package com.evrovan.tmoversea.http;

/**
 * What an HttpResponseHandler hands on: the text of the answer, or null when none came.
 */
public class BaseHttpResult<T> {
    public T result;
}
