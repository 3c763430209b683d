package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.WatchSettingBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The watch's settings came: the page keeps them and is drawn again.
 */
class SettingsCallback implements ResultCallback {
    final HomeMoreFuncitonFragment fragment;

    SettingsCallback(HomeMoreFuncitonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... results) {
        fragment.watchSetting = (WatchSettingBean) results[0];
        if (fragment.isAdded()) {
            fragment.refreshDeviceState();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
