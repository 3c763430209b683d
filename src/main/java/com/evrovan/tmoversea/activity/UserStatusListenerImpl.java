package com.evrovan.tmoversea.activity;

/**
 * The same offline handling for a call the user placed.
 */
final class UserStatusListenerImpl extends UserStatusCallback {

    UserStatusListenerImpl(LiveVideoCommunicateActivity activity) {
        super(activity);
    }
}
