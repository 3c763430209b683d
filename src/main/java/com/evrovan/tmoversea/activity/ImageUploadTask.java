package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * Uploads a picture message's file on a worker thread; its row shows the progress.
 */
class ImageUploadTask implements Runnable {

    final ChatViewActivity activity;
    final ChatMsgBean bean;
    final int index;

    ImageUploadTask(ChatViewActivity activity, ChatMsgBean bean, int index) {
        this.activity = activity;
        this.bean = bean;
        this.index = index;
    }

    @Override
    public void run() {
        activity.uploadImage(bean.getUrl(), index, bean);
    }
}
