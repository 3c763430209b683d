package com.evrovan.tmoversea.activity;

/**
 * Runs when a sent message's time to be acknowledged is over: the chat is redrawn, so a message
 * still without its ACK shows the retry mark.
 */
class SessionRefreshTask implements Runnable {

    final ChatViewActivity activity;

    SessionRefreshTask(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.messageAdapter != null) {
            activity.messageAdapter.notifyDataSetChanged();
        }
    }
}
