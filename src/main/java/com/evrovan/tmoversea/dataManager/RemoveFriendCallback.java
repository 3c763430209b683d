package com.evrovan.tmoversea.dataManager;

import android.content.Context;

/**
 * A friend removed: answered as FriendStatusCallback answers.
 */
final class RemoveFriendCallback extends FriendStatusCallback {

    RemoveFriendCallback(Context context, String url, boolean needToken, ResultCallback callback) {
        super(context, url, needToken, callback);
    }
}
