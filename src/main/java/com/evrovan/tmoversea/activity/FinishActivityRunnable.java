/*
 * Runnable that finishes SendToTimoDialogActivity when run, so it can be posted to a Handler.
 */
package com.evrovan.tmoversea.activity;

class FinishActivityRunnable implements Runnable {

    final SendToTimoDialogActivity activity;

    FinishActivityRunnable(SendToTimoDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
