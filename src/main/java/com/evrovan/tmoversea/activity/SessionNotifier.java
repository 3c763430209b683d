package com.evrovan.tmoversea.activity;

/**
 * Where the chat screen marks the messages it sends: the session list while one is open; a chat
 * opened another way (from the location screen, say) marks nothing.
 */
class SessionNotifier {

    SessionActivity activity;

    void markSent(String messageId) {
        if (activity != null) {
            activity.markSent(messageId);
        }
    }
}
