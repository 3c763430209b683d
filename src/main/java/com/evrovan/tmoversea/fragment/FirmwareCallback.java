package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The firmware query was answered and its new versions kept by watch: the page reads its watch's.
 */
class FirmwareCallback implements ResultCallback {
    final HomeMoreFuncitonFragment fragment;

    FirmwareCallback(HomeMoreFuncitonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... results) {
        if (fragment.isAdded()) {
            fragment.loadCachedFirmware(fragment.device.user_id);
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
