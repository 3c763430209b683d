package com.evrovan.tmoversea.download;

import com.evrovan.tmoversea.utils.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Works through DownloadManager's queue one task at a time: takes the next pending task, fetches
 * its url into its path, keeps its progress, and marks it finished, or stopped (260) when the
 * download fails. A task paused meanwhile (its status leaves 257) is left where it is. With no
 * task left the thread looks again every second until it is quit.
 */
class DownloadThread extends Thread {

    volatile boolean stopped;

    /** The manager that starts this thread; kept so a released manager is not built again. */
    private final DownloadManager manager = DownloadManager.getInstance();
    private volatile DownloadTask current;
    private volatile HttpURLConnection connection;

    @Override
    public void run() {
        while (!stopped) {
            DownloadTask task = manager.startNextTask();
            if (task == null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            current = task;
            download(task);
            current = null;
        }
        stopped = true;
    }

    private void download(DownloadTask task) {
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            task.fileSize = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(task.path));
            try {
                byte[] buffer = new byte[8192];
                long written = 0;
                int percent = -1;
                int n;
                while (task.status == 257 && !stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (task.fileSize > 0 && (int) (written * 100 / task.fileSize) != percent) {
                        percent = (int) (written * 100 / task.fileSize);
                        task.progress = percent / 100f;
                        manager.updateTask(task);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (task.status == 257 && !stopped) {
                task.progress = 1f;
                manager.markFinished(task);
            }
        } catch (IOException e) {
            Logger2.error("DownloadThread", "download failed: " + task.url, e);
            // A pause or quit breaks the connection on purpose; only a real failure stops the task.
            if (task.status == 257 && !stopped) {
                manager.stopTask(task);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Ends the loop; a download in progress is broken off and keeps its status.
     */
    void quit() {
        stopped = true;
        interrupt();
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
    }

    /**
     * Breaks off the current download at once when its task was paused.
     */
    void checkPaused() {
        DownloadTask task = current;
        HttpURLConnection open = connection;
        if (task != null && task.status != 257 && open != null) {
            open.disconnect();
        }
    }

    boolean isDownloading() {
        return current != null;
    }
}
