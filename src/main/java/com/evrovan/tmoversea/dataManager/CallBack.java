package com.evrovan.tmoversea.dataManager;

/**
 * Receives the result a data manager read, or the error with the answer's text.
 */
public interface CallBack<T> extends ResultCallback {
    void onSuccess(T result);

    void onFailure(Throwable error, String content);

    /** A data manager hands the result as the first of its results. */
    @SuppressWarnings("unchecked")
    @Override
    default void onSuccess(Object... results) {
        onSuccess((T) results[0]);
    }

    @Override
    default void onFailure(Object... errorInfo) {
        onFailure((Throwable) errorInfo[0], null);
    }
}
