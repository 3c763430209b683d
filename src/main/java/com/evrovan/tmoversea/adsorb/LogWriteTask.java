/*
 * Appends one message to the log file named after the date at run time, creating the log folder
 * first if it is missing.
 */
package com.evrovan.tmoversea.adsorb;

import com.evrovan.tmoversea.utils.DateUtils;

import java.io.File;

final class LogWriteTask implements Runnable {

    final String message;

    LogWriteTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        String filename = AdsorbLogger.logDir + DateUtils.getNowDateString() + ".txt";
        File dir = new File(AdsorbLogger.logDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        AdsorbLogger.appendLine(filename, message);
    }
}
