package com.evrovan.tmoversea.dataManager;

import android.content.Context;

/**
 * A friend deleted from the watch: answered as FriendStatusCallback answers.
 */
final class DeleteFriendCallback extends FriendStatusCallback {

    DeleteFriendCallback(Context context, String url, boolean needToken, ResultCallback callback) {
        super(context, url, needToken, callback);
    }
}
