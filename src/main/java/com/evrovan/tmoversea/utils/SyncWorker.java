package com.evrovan.tmoversea.utils;

/**
 * The sync thread: runs the head task while the network is up, then waits on queueSignal until the
 * head changes or RETRY_DELAY passes, when the same head is tried again. Ends when interrupted.
 */
class SyncWorker implements Runnable {
    static final long RETRY_DELAY = 10000;

    final SyncTaskManager manager;

    SyncWorker(SyncTaskManager manager) {
        this.manager = manager;
    }

    private SyncTask head() {
        synchronized (manager.taskLock) {
            return manager.taskQueue.peek();
        }
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                SyncTask task;
                synchronized (manager.queueSignal) {
                    task = head();
                    while (!manager.active || task == null) {
                        manager.queueSignal.wait();
                        task = head();
                    }
                }
                manager.processing = true;
                int ret = task.execute();
                if (ret == 2) {
                    task.onFinish();
                    manager.removeHead();
                }
                synchronized (manager.queueSignal) {
                    if (head() == task) {
                        manager.queueSignal.wait(RETRY_DELAY);
                    }
                }
                manager.processing = false;
            }
        } catch (InterruptedException e) {
            Logger2.debug(SyncTaskManager.TAG, "sync worker stopped");
        }
    }
}
