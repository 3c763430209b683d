package com.evrovan.tmoversea.activity;

/**
 * Answer to placing a call to several members; handled as a one-to-one call's answer.
 */
final class MultiCallCallback extends SingleCallCallback {

    MultiCallCallback(LiveVideoCommunicateActivity activity) {
        super(activity);
    }
}
