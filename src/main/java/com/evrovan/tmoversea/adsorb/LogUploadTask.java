/*
 * Uploads each retained log file through StatsReporter one at a time; a failure on one file is
 * printed and skipped so the rest are still sent.
 */
package com.evrovan.tmoversea.adsorb;

import com.evrovan.tmoversea.utils.NetworkProtocol;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.io.File;
import java.util.List;

final class LogUploadTask implements Runnable {

    final boolean wifiOnly;

    LogUploadTask(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    @Override
    public void run() {
        List<File> fileList = AdsorbLogger.listLogFiles(AdsorbLogger.logDir);
        // listLogFiles has already pruned the folder even when the flag is false and nothing is
        // uploaded.
        if (fileList == null || !wifiOnly) {
            return;
        }
        for (File file : fileList) {
            try {
                String content = AdsorbLogger.readFile(file);
                StatsReporter.uploadFile(NetworkProtocol.HTTP, content, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
