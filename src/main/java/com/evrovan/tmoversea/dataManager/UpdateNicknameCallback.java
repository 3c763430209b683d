package com.evrovan.tmoversea.dataManager;

import android.content.Context;

/**
 * A friend's nickname changed: answered as FriendStatusCallback answers.
 */
final class UpdateNicknameCallback extends FriendStatusCallback {

    UpdateNicknameCallback(Context context, String url, boolean needToken, ResultCallback callback) {
        super(context, url, needToken, callback);
    }
}
