/*
 * Reports a load outcome: its source, whether it succeeded, and the load type.
 */
package com.evrovan.tmoversea.fragment;

/**
 * Loading data callback
 */
public interface LoadingCallback {

    void onLoadState(String src, boolean success, int loadType);
}
