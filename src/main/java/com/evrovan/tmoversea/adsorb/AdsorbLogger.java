/*
 * Writes diagnostic lines into one text file per day under logDir and later uploads older day
 * files. log hands each message to the shared TaskExecutor as a LogWriteTask, which builds today's
 * file name and calls appendLine. uploadPendingLogs queues a LogUploadTask, which uses
 * listLogFiles to prune the folder and readFile to load each kept file before sending it.
 */
package com.evrovan.tmoversea.adsorb;

import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class AdsorbLogger {
    /**
     * Built once at class load from AppGlobals.rootDir; LogWriteTask and LogUploadTask both read
     * it, so writes and uploads use the same folder.
     */
    static String logDir = AppGlobals.rootDir + "adsorblog/";

    /**
     * Every line gets a trailing newline, so non-empty content always ends in one. A read error is
     * printed and whatever was read so far is returned, while an error on close propagates to the
     * caller.
     */
    public static String readFile(File file) throws IOException {
        BufferedReader reader = null;
        StringBuffer string = new StringBuffer();
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line = null;
            while ((line = reader.readLine()) != null) {
                string.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (fileReader != null) {
                fileReader.close();
            }
        }
        return string.toString();
    }

    /**
     * Static synchronized, so appends from different pool threads are serialized on the class
     * lock. The file is opened in append mode, and if opening fails the line is dropped after the
     * stack trace is printed.
     */
    public static synchronized void appendLine(String filename, String line) {
        File logFile = null;
        FileWriter output = null;
        try {
            logFile = new File(filename);
            output = new FileWriter(logFile, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (output != null) {
            PrintWriter pw = new PrintWriter(output);
            pw.println(line);
            pw.flush();
            try {
                output.flush();
                if (pw != null) {
                    pw.close();
                }
                output.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns as soon as the write is queued; the line reaches disk later on a TaskExecutor
     * thread.
     */
    public static synchronized void log(String message) {
        logAsync(message);
    }

    /**
     * Returns null when the folder cannot be listed. Each name is cut just before its last "txt",
     * so "A.txt" gives "A", which DateUtils parses to millis. A file is kept only if it is not a
     * directory, not today's file, at most 0.5 MB and under 864000000 ms (ten days) old; every
     * other file except today's is deleted.
     */
    static List<File> listLogFiles(String logDir) {
        File file = new File(logDir);
        File[] logList = file.listFiles();
        List<File> fileList = new ArrayList<>();
        if (logList == null) {
            return null;
        }
        for (int i = 0; i < logList.length; i++) {
            String stringTime = logList[i].getName().substring(0, logList[i].getName().lastIndexOf("txt")
                    - 1);
            long time = DateUtils.parseDateMillis(stringTime);
            boolean withinSaveDays = (System.currentTimeMillis() - time) < 864000000L;
            if (!logList[i].isDirectory() && logList[i].getName().lastIndexOf("txt") != -1 &&
                    !logList[i].getName().equals(DateUtils.getNowDateString() + ".txt") &&
                    fileSizeMb(logList[i]) <= 0.5 && withinSaveDays) {
                fileList.add(logList[i]);
            } else  if (!logList[i].getName().equals(DateUtils.getNowDateString() + ".txt")) {
                logList[i].delete();
            }
        }
        return fileList;
    }

    /**
     * Uses available() on a fresh stream as the byte count, so 524288 bytes gives exactly 0.5; a
     * missing file or a failed open gives 0.
     */
    public static double fileSizeMb(File file) {
        double size = 0d;
        if (file.exists()) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(file);
                size = input.available();
                input.close();
            } catch (Exception e) {
            }
        }
        return size / (1024 * 1024);
    }

    private static void logAsync(String message) {
        TaskExecutor.getInstance().execute(new LogWriteTask(message));
    }

    /**
     * The flag passed on is true only when getConnectionType returns 2. No task is queued when the
     * stored upload value already equals today's date string.
     */
    public static synchronized void uploadPendingLogs() {
        AppPreferences appPreferences = AppPreferences.getInstance();

        boolean wifiOnly = NetworkUtils.getConnectionType() == 2;
        if (!appPreferences.getUploadAdsorbLog().equals(DateUtils.getNowDateString())) {
            TaskExecutor.getInstance().execute(new LogUploadTask(wifiOnly));
        }
    }
}
