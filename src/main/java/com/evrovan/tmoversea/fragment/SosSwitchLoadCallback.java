package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The server's SOS switch came: the page shows it.
 */
class SosSwitchLoadCallback implements ResultCallback {
    final SosMsgControlFragment fragment;

    SosSwitchLoadCallback(SosMsgControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... results) {
        fragment.switchStatus = (Integer) results[0];
        if (fragment.isAdded()) {
            fragment.updateSwitchImage();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
