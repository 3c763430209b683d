package com.evrovan.tmoversea.dataManager;

/**
 * Receives what the server stored after a data manager's save, or the error with the answer's
 * text.
 */
public interface PutCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error, String content);
}
