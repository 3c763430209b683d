package com.evrovan.tmoversea.utils;

/**
 * One offline operation held by SyncTaskManager. execute returns 2 when the work finished at once,
 * 5 when the outcome comes later through a callback (which removes or rotates the head), and 3
 * otherwise.
 */
public interface SyncTask {

    void onAbort();

    void onFinish();

    int execute();
}
