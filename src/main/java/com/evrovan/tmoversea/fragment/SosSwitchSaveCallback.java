package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The SOS switch was not saved: the page turns it back.
 */
class SosSwitchSaveCallback implements ResultCallback {
    final SosMsgControlFragment fragment;

    SosSwitchSaveCallback(SosMsgControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... results) {
    }

    @Override
    public void onFailure(Object... errorInfo) {
        fragment.switchStatus = fragment.switchStatus == 1 ? 0 : 1;
        if (fragment.isAdded()) {
            fragment.updateSwitchImage();
        }
    }
}
