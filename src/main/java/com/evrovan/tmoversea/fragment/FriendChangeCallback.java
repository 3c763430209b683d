package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
 * The server made a change to the watch's friends a friend page asked for: the page says so (if
 * it has a text for it) and closes. A refused change keeps the page (the server's message shows).
 */
class FriendChangeCallback implements ResultCallback {
    final BasePageFragment page;
    final int doneText;

    FriendChangeCallback(BasePageFragment page, int doneText) {
        this.page = page;
        this.doneText = doneText;
    }

    @Override
    public void onSuccess(Object... results) {
        if (!page.isAdded()) {
            return;
        }
        if (doneText != 0) {
            ToastHelper.showToastRes(doneText);
        }
        page.goBack();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
