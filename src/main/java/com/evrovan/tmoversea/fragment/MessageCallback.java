package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The request answered: the page shows the title it was given.
 */
class MessageCallback implements ResultCallback {
    final HomeMoreFuncitonFragment fragment;
    final String title;

    MessageCallback(HomeMoreFuncitonFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onSuccess(Object... results) {
        if (fragment.isAdded()) {
            fragment.activity.setTitleText(title);
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
