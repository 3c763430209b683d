package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The watch's feature support came (it is cached by then): the function grid is built again
 * from it and the watch page drawn again.
 */
class DeviceInfoCallback implements ResultCallback {
    final HomeMoreFuncitonFragment fragment;

    DeviceInfoCallback(HomeMoreFuncitonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... results) {
        if (fragment.isAdded()) {
            fragment.items.clear();
            fragment.items.addAll(FunctionItem.buildItems(fragment.member.product_version, fragment.device));
            fragment.refreshDeviceState();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
