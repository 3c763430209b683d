package com.evrovan.tmoversea.dataManager;

import android.content.Context;

/**
 * A friend added to the watch: answered as FriendStatusCallback answers.
 */
final class AddFriendCallback extends FriendStatusCallback {

    AddFriendCallback(Context context, String url, boolean needToken, ResultCallback callback) {
        super(context, url, needToken, callback);
    }
}
