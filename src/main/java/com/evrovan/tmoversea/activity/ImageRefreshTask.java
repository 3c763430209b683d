package com.evrovan.tmoversea.activity;

/**
 * Redraws the chat after a picture message was sent, so its row drops the upload overlay.
 */
class ImageRefreshTask implements Runnable {

    final ChatViewActivity activity;
    final int index;

    ImageRefreshTask(ChatViewActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.messageAdapter.notifyDataSetChanged();
    }
}
