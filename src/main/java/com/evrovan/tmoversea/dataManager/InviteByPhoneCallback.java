package com.evrovan.tmoversea.dataManager;

import android.content.Context;

/**
 * An invitation by phone to be the watch's friend: answered as FriendStatusCallback answers.
 */
final class InviteByPhoneCallback extends FriendStatusCallback {

    InviteByPhoneCallback(Context context, String url, boolean needToken, ResultCallback callback) {
        super(context, url, needToken, callback);
    }
}
