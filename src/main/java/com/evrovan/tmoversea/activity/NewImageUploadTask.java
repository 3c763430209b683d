package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * Uploads a picture just added to the chat, on a worker thread; its row is the message's place
 * in the chat.
 */
class NewImageUploadTask implements Runnable {

    final ChatViewActivity activity;
    final String path;
    final ChatMsgBean bean;

    NewImageUploadTask(ChatViewActivity activity, String path, ChatMsgBean bean) {
        this.activity = activity;
        this.path = path;
        this.bean = bean;
    }

    @Override
    public void run() {
        activity.uploadImage(path, activity.messages.indexOf(bean), bean);
    }
}
