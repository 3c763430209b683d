/*
 * Upload listener that turns each progress value into a whole-number percent of the file's length
 * and posts it for display one second later. Total-size and error reports are ignored.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.UploadListener;

import java.io.File;
import java.text.NumberFormat;

// Reports the upload progress as a percentage
class UploadProgressListener implements UploadListener {
    final ImageUploadRunnable owner;
    final File file;

    UploadProgressListener(ImageUploadRunnable owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onProgress(int progress) {
        int total = (int) file.length();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        // For a 2000-byte file, progress 500 gives 500 / 2000 * 100 = "25". A value that formats
        // as "100" is not posted.
        String percent = nf.format((((float) progress) / ((float) total)) * 100.0f);
        if (!percent.equals("100")) {
            owner.activity.handler.postDelayed(new ProgressUpdateRunnable(this, percent), 1000);
        }
    }

    @Override
    public void onTotalSize(int totalSize) {
    }

    @Override
    public void onError(int code, String message) {
    }
}
