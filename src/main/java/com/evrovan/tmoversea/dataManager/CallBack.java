package com.evrovan.tmoversea.dataManager;

/**
 * Receives the result a data manager read, or the error with the answer's text.
 */
public interface CallBack<T> {
    void onSuccess(T result);

    void onFailure(Throwable error, String content);
}
