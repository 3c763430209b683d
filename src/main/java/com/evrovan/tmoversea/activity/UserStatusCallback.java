package com.evrovan.tmoversea.activity;

import android.widget.Toast;

import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * When the video service takes the user offline during a call, the message is shown and the call
 * ends.
 */
class UserStatusCallback implements ILiveLoginManager.TILVBStatusListener {
    final LiveVideoCommunicateActivity activity;

    UserStatusCallback(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForceOffline(int error, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.endVideoCall();
    }
}
