package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.UploadListener;

import java.io.File;

/**
 * Upload progress of a chat picture: the percent of the file sent so far goes to its row (on the
 * main thread); a row index of -1 has no row to show it on.
 */
class ChatUploadProgressListener implements UploadListener {

    final ChatViewActivity activity;
    final File file;
    final int index;

    ChatUploadProgressListener(ChatViewActivity activity, File file, int index) {
        this.activity = activity;
        this.file = file;
        this.index = index;
    }

    @Override
    public void onProgress(int num) {
        long total = file.length();
        if (index != -1 && total > 0) {
            activity.handler.post(new ChatProgressTask(activity, index, (int) (num * 100L / total)));
        }
    }

    @Override
    public void onError(int errorCode, String message) {
    }

    @Override
    public void onTotalSize(int num) {
    }
}
