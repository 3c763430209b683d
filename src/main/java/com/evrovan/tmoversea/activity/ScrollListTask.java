package com.evrovan.tmoversea.activity;

/**
 * Shows the chat's last message, once the list has laid out its rows.
 */
class ScrollListTask implements Runnable {

    final ChatViewActivity activity;

    ScrollListTask(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageList.setSelection(activity.messageList.getCount() - 1);
    }
}
