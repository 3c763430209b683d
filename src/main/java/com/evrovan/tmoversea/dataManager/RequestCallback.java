package com.evrovan.tmoversea.dataManager;

/**
 * The ResultCallback that screens hand to data managers by this name.
 */
public interface RequestCallback extends ResultCallback {
}
