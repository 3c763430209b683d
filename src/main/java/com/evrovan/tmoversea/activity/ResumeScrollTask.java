package com.evrovan.tmoversea.activity;

/**
 * Shows the last message after a resume reloaded the chat.
 */
class ResumeScrollTask extends ScrollListTask {

    ResumeScrollTask(ChatViewActivity activity) {
        super(activity);
    }
}
