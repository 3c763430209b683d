/*
 * Holds a control-view visibility flag and a timeout and, when run, passes both to the activity's
 * control view update, so the call can be posted now and carried out later.
 */
package com.evrovan.tmoversea.cut;

class DeferredPlaybackTask implements Runnable {

    final VideoCutActivity activity;
    final boolean visible;
    final int timeout;

    DeferredPlaybackTask(VideoCutActivity activity, boolean visible, int timeout) {
        this.activity = activity;
        this.visible = visible;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        activity.controlView.update(visible, timeout);
    }
}
