package com.evrovan.tmoversea.activity;

/**
 * Hides the chat screen's soft keyboard.
 */
class HideKeyboardTask implements Runnable {

    final ChatViewActivity activity;

    HideKeyboardTask(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideKeyboard();
    }
}
