/*
 * A ResultCallback that also receives progress updates through onProgress, with free-form
 * arguments.
 */
package com.evrovan.tmoversea.dataManager;

public interface ProgressResultCallback extends ResultCallback{
    @Override
    void onSuccess(Object... results);

    void onProgress(Object... pInfo);
}
