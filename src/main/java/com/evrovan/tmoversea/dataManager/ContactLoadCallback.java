package com.evrovan.tmoversea.dataManager;

/**
 * The stages of loading a watch's contacts: started, loaded, failed.
 */
public interface ContactLoadCallback {
    void onStart();

    void onSuccess();

    void onFailure();
}
