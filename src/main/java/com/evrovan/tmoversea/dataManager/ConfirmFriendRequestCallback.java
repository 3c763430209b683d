package com.evrovan.tmoversea.dataManager;

import android.content.Context;

/**
 * A friend request accepted or refused: a success hands on the decision (confirmResult); the
 * screen that asked is kept as uiContext.
 */
final class ConfirmFriendRequestCallback extends FriendStatusCallback {
    final int confirmResult;
    final Context uiContext;

    ConfirmFriendRequestCallback(Context context, String url, boolean needToken, ResultCallback callback,
            int confirmResult, Context uiContext) {
        super(context, url, needToken, callback);
        this.confirmResult = confirmResult;
        this.uiContext = uiContext;
    }

    @Override
    Object[] results() {
        return new Object[] {confirmResult};
    }
}
