/*
 * Runnable that holds a message and shows it as a toast through FileUtils.showToast each time it
 * runs, so the message can be shown later.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.FileUtils;

class CloudAlbumToastRunnable implements Runnable {
    final CloudAlbumActivity activity;
    final String message;

    CloudAlbumToastRunnable(CloudAlbumActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        FileUtils.showToast(message);
    }
}
