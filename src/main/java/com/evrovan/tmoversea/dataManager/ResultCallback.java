/*
 * Callback for asynchronous results whose untyped variable arguments are defined by each caller.
 */
package com.evrovan.tmoversea.dataManager;

public interface ResultCallback {
    void onSuccess(Object... results);
    void onFailure(Object... errorInfo);
}
