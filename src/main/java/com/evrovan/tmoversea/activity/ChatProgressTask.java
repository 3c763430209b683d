package com.evrovan.tmoversea.activity;

/**
 * Shows a picture's upload percent on its row and keeps it on the message for later redraws.
 */
class ChatProgressTask implements Runnable {

    final ChatViewActivity activity;
    final int index;
    final int percent;

    ChatProgressTask(ChatViewActivity activity, int index, int percent) {
        this.activity = activity;
        this.index = index;
        this.percent = percent;
    }

    @Override
    public void run() {
        if (index < activity.messages.size()) {
            activity.messages.get(index).setImage_progress(String.valueOf(percent));
        }
        activity.messageAdapter.updateProgressText(index, percent + "%");
    }
}
