package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The server took the headline push switch: the page keeps the new value and shows it.
 */
class PushSwitchCallback implements ResultCallback {
    final NewsPushControlFragment fragment;
    final int value;

    PushSwitchCallback(NewsPushControlFragment fragment, int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onSuccess(Object... results) {
        if (fragment.isAdded()) {
            fragment.setPushSetting("key_news_push_control", value);
            fragment.refreshIcon();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
