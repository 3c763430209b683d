/*
 * Runnable that passes its message to SessionActivity's sender, with 2 as the second argument,
 * when run.
 */
package com.evrovan.tmoversea.activity;

class SessionSendRunnable implements Runnable {

    final SessionActivity activity;
    final String message;

    SessionSendRunnable(SessionActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.sender.send(message, 2);
    }
}
